/*
 * Feeds adapter listeners and callables directly and reads what reached the GroMore loader base
 * classes, which record the success ad, its extra value, and the failure code and message. Load
 * listeners must skip null entries and forward the first real ad wrapped in a bridge type, or
 * report 80001 when none is left. SDK errors must pass their own code and message through. Further
 * tests cover the 2-or-4 validity callables, the banner win and destroy action, request id, llsid
 * and video height lookups, and the numbered values a native ad becomes under client bidding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsBannerAd;
import com.kwad.sdk.api.KsNativeAd;
import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The GroMore adapters for GDT and Kuaishou, the test playing both networks and GroMore. */
@RunWith(RobolectricTestRunner.class)
public class GdtKsAdapterTest {
    /**
     * A native ad with a settable title, fixed description and call-to-action text, pattern type
     * 2, and empty image and app data. Any value a test asserts must therefore come from these
     * returns or from the fields it sets.
     */
    private static final class NativeData extends LiteAbstractAD implements NativeUnifiedADData {
        String title = "新品";

        public com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo getAppMiitInfo() { return null; }
        public String getTitle() { return title; }
        public String getDesc() { return "限时"; }
        public String getCTAText() { return "去看看"; }
        public String getIconUrl() { return null; }
        public String getImgUrl() { return null; }
        public int getPictureWidth() { return 0; }
        public int getPictureHeight() { return 0; }
        public java.util.List<String> getImgList() { return null; }
        public int getAppScore() { return 0; }
        public boolean isAppAd() { return false; }
        public int getAdPatternType() { return 2; }
    }

    @Test
    public void gdtNativeLoadReportsTheFirstAdOrFailure() {
        com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction gromore = new com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction();
        GdtNativeLoader loader = new GdtNativeLoader(gromore, "params", "tag-1");
        NativeAdBridgeListener listener = new NativeAdBridgeListener(loader);
        NativeData ad = new NativeData();
        // The list starts with null, so the listener must skip it and wrap the second item. The
        // success extra is the tag given to the loader, not the params string.
        listener.onADLoaded(Arrays.asList(null, ad));
        AdBridge bridge = (AdBridge) gromore.successAd;
        assertSame(ad, bridge.adData);
        assertEquals("tag-1", gromore.successExtra);

        // An empty list and onNoAD(null) both fall back to 80001, while a real AdError passes its
        // code and message through unchanged.
        listener.onADLoaded(Collections.emptyList());
        assertEquals(80001, gromore.failCode);
        listener.onNoAD(new AdError(5004, "no fill"));
        assertEquals(5004, gromore.failCode);
        assertEquals("no fill", gromore.failMessage);
        listener.onNoAD(null);
        assertEquals(80001, gromore.failCode);

        // AdErrorFunction answers by key: 40005 yields the error's code and 40006 its message.
        // With a null error, 40006 gives an empty string.
        AdErrorFunction error = new AdErrorFunction(new AdError(5004, "no fill"));
        assertEquals(5004, error.applyFunction(40005, null, null));
        assertEquals("no fill", error.applyFunction(40006, null, null));
        assertEquals("", new AdErrorFunction(null).applyFunction(40006, null, null));
    }

    /**
     * Unlike the GDT loader, the Kuaishou native loader passes its params string (the third
     * constructor argument) as the success extra. A null first entry is again skipped.
     */
    @Test
    public void kuaishouLoadsReportTheAdOrFailure() {
        com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction gromore = new com.bytedance.msdk.adapter.ks.base.MediationAdLoaderBaseFunction();
        KsNativeAdLoader nativeLoader = new KsNativeAdLoader(gromore, "config", "params");
        KsNativeAd nativeAd = new KsNativeAd(new HashMap<>(), 720);
        new KsNativeAdLoadListener(nativeLoader).onNativeAdLoad(Arrays.asList(null, nativeAd));
        assertSame(nativeAd, ((KsNativeAdItem) gromore.successAd).ad);
        assertEquals("params", gromore.successExtra);
        new KsNativeAdLoadListener(nativeLoader).onNativeAdLoad(Collections.emptyList());
        assertEquals(80001, gromore.failCode);

        KsBannerLoader bannerLoader = new KsBannerLoader(gromore, "params", "tag-2");
        BannerLoadListener banner = new BannerLoadListener(bannerLoader);
        // A null banner reports 80001. A later real banner is still handed on as a success, and
        // onError forwards the SDK's own code 40003.
        banner.onBannerAdLoad(null);
        assertEquals(80001, gromore.failCode);
        KsBannerAd bannerAd = new KsBannerAd(new HashMap<>());
        banner.onBannerAdLoad(bannerAd);
        assertSame(bannerAd, ((BannerAdBridge) gromore.successAd).ad);
        banner.onError(40003, "timeout");
        assertEquals(40003, gromore.failCode);
    }

    /**
     * Each callable answers 2 when its holder has an ad that is still valid, and 4 when the holder
     * is empty or the ad is marked invalid.
     */
    @Test
    public void validityAnswersTwoOrFour() throws Exception {
        AdHolder holder = new AdHolder();
        assertEquals(4, new AdValidityCallable(holder).call());
        holder.ad = new UnifiedInterstitialAD();
        assertEquals(2, new AdValidityCallable(holder).call());
        holder.ad.valid = false;
        assertEquals(4, new AdValidityCallable(holder).call());

        ExpressAdLoader express = new ExpressAdLoader();
        assertEquals(4, new AdStateCallable(express).call());
        express.expressAd = new NativeData();
        assertEquals(2, new AdStateCallable(express).call());

        com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction gromore = new com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction();
        GdtAdHolder gdt = new GdtAdHolder(gromore);
        assertEquals(4, new AdValidityCheck(gdt).call());
        gdt.ad = new UnifiedInterstitialAD();
        assertEquals(2, new AdValidityCheck(gdt).call());
        // For GdtAdHolder, validity also depends on the GroMore side: after notifyAdFailed, the
        // same present ad answers 4.
        gromore.notifyAdFailed(4011, "render failed");
        assertEquals(4, new AdValidityCheck(gdt).call());

        BannerHolder banners = new BannerHolder();
        banners.banner = new UnifiedBannerView(RuntimeEnvironment.getApplication());
        assertEquals(2, new BannerStatusCallable(banners).call());
        banners.banner.valid = false;
        assertEquals(4, new BannerStatusCallable(banners).call());
    }

    @Test
    public void bannerWinNoticeCarriesTheCpmAndDestroyEndsIt() {
        GdtBannerAd banner = new GdtBannerAd();
        // Action 0 on a holder with no view must not throw.
        new BannerAction(banner, 0).run();
        banner.bannerView = new UnifiedBannerView(RuntimeEnvironment.getApplication());
        banner.cpm = 1234.9;
        // Action 1 sends the cpm as the win price, truncated to an int: 1234.9 becomes 1234.
        // Action 0 then destroys the view.
        new BannerAction(banner, 1).run();
        assertEquals(1234, banner.bannerView.winPrice);
        new BannerAction(banner, 0).run();
        assertTrue(banner.bannerView.destroyed);
    }

    @Test
    public void requestIdLlsidAndVideoHeightComeFromTheAd() throws Exception {
        NativeData data = new NativeData();
        // The request id is read from the ad's extraInfo map and returned as a string, so the Long
        // 987654321 becomes "987654321". With no map, or with no interstitial ad, the answer is
        // null.
        data.extraInfo.put("request_id", 987654321L);
        AdBridge bridge = new AdBridge(null, data, null, null);
        assertEquals("987654321", new RequestIdCallable(bridge).call());
        data.extraInfo = null;
        assertNull(new RequestIdCallable(bridge).call());

        RewardBridge reward = new RewardBridge();
        assertNull(new InterstitialRequestIdCallable(reward).call());
        reward.interstitialAd = new UnifiedInterstitialAD();
        reward.interstitialAd.extraInfo.put("request_id", "r-1");
        assertEquals("r-1", new InterstitialRequestIdCallable(reward).call());

        Map<String, Object> extra = new HashMap<>();
        extra.put("llsid", 123L);
        KsAdHolder ks = new KsAdHolder();
        ks.ksAd = new KsBannerAd(extra);
        // llsid follows the same rule: the Long 123 becomes "123", and a null extra map gives
        // null. The video height is 0 with no ad and the ad's own 720 otherwise.
        assertEquals("123", new LlsidFetcher(ks).call());
        ks.ksAd = new KsBannerAd(null);
        assertNull(new LlsidFetcher(ks).call());

        KsNativeAdHolder video = new KsNativeAdHolder();
        assertEquals(0, new VideoHeightCallable(video).call());
        video.nativeAd = new KsNativeAd(extra, 720);
        assertEquals(720, new VideoHeightCallable(video).call());
    }

    /**
     * A slot id that is not a number fails with 80001 before any request reaches the SDK, shown by
     * pendingInterstitial staying null. A numeric id becomes the scene's position id, and the
     * loaded ad reaches GroMore inside a KsInterstitialListener.
     */
    @Test
    public void kuaishouInterstitialRequestsTheSlotOrRefusesABadOne() {
        com.bytedance.msdk.adapter.ks.KsInterstitialLoader loader = new com.bytedance.msdk.adapter.ks.KsInterstitialLoader();
        loader.adnId = "not-a-number";
        com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet slot = new com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet();
        com.kwad.sdk.api.KsAdSDK.pendingInterstitial = null;
        new KsInterstitialRequest(loader).loadAd(slot);
        assertEquals(80001, loader.failCode);
        assertNull(com.kwad.sdk.api.KsAdSDK.pendingInterstitial);

        loader.adnId = "5001002";
        new KsInterstitialRequest(loader).loadAd(slot);
        assertEquals(5001002L, com.kwad.sdk.api.KsAdSDK.lastScene.getPosId());
        com.kwad.sdk.api.KsInterstitialAd ad = new com.kwad.sdk.api.KsInterstitialAd(new HashMap<>());
        com.kwad.sdk.api.KsAdSDK.pendingInterstitial.onInterstitialAdLoad(Collections.singletonList(ad));
        assertSame(ad, ((KsInterstitialListener) loader.successAd).interstitialAd);
    }

    /**
     * With client bidding on, each non-null ad becomes a SparseArray handed to gmBridge. The title
     * and description land under 8045 and 8046, the int ecpm 350 arrives as the double 350.0 under
     * 8016, and 8060 and 8059 are expected to hold 5 and 3.
     */
    @Test
    public void gdtNativeListBecomesBridgeValuesOr80001() {
        com.bytedance.msdk.adapter.gdt.GdtNativeLoader gromore = new com.bytedance.msdk.adapter.gdt.GdtNativeLoader();
        java.util.List<android.util.SparseArray<Object>> delivered = new java.util.ArrayList<>();
        gromore.gmBridge = values -> delivered.add(values);
        gromore.clientBidding = true;
        NativeAdLoadListener listener = new NativeAdLoadListener(new NativeLoaderContext(gromore, null, null, true));
        NativeData ad = new NativeData();
        ad.ecpm = 350;
        listener.onADLoaded(Arrays.asList(ad, null));
        assertEquals(1, gromore.successList.size());
        android.util.SparseArray<Object> values = delivered.get(0);
        assertEquals("新品", values.get(8045));
        assertEquals("限时", values.get(8046));
        assertEquals(350.0, values.get(8016));
        assertEquals(5, values.get(8060));
        assertEquals(3, values.get(8059));

        // After a success, an empty list still reports 80001, and an SDK error passes its own
        // code, 5013, through.
        listener.onADLoaded(Collections.emptyList());
        assertEquals(80001, gromore.failCode);
        listener.onNoAD(new AdError(5013, "no fill"));
        assertEquals(5013, gromore.failCode);
    }
}
