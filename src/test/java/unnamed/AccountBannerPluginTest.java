/*
 * Exercises AccountBannerPlugin and FeedAdManager through a FlutterEngine built on a MainActivity,
 * sending method calls with the engine's DartExecutor and collecting replies in lists. Each load
 * leaves a listener in TTAdManager's pendingBanner or pendingFeed, and the test completes it with
 * ads, render results, errors or silence to choose the outcome. TTAdSdk is reset before and after
 * each test so no listener or ad state carries over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.MethodChannelTestBase.args;
import static unnamed.MethodChannelTestBase.value;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "merchant/account_banner" and "merchant/native_feed_ad" played from the Dart side, the test playing the network. */
@RunWith(RobolectricTestRunner.class)
public class AccountBannerPluginTest {
    private MainActivity activity;
    private FlutterEngine engine;
    private AccountBannerPlugin banners;
    private FeedAdManager feeds;
    private TTAdManager network;

    @Before
    public void setUp() {
        // deliverStart(true, ...) completes the SDK start as a success before the activity and
        // plugins are built.
        TTAdSdk.reset();
        TTAdSdk.deliverStart(true, 0, null);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = new FlutterEngine(activity);
        // Both handlers are built on this engine, so calls dispatched through its DartExecutor
        // reach them.
        banners = new AccountBannerPlugin(activity, engine);
        feeds = new FeedAdManager(activity, engine);
        network = TTAdSdk.getAdManager();
    }

    @After
    public void tearDown() {
        TTAdSdk.reset();
    }

    private List<Object> call(String channel, String method, Map<String, Object> arguments) {
        // An empty list means no reply has been sent yet.
        List<Object> replies = new ArrayList<>();
        engine.getDartExecutor().dispatch(channel, new MethodCall(method, arguments), replies::add);
        return replies;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TTNativeExpressAd loadBanner(List<Object> replies) {
        // The ad view is 150 px tall with a layout height that the reply and the platform view are
        // checked against.
        View adView = new View(activity);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        TTNativeExpressAd ad = new TTNativeExpressAd(adView);
        network.pendingBanner.onNativeExpressAdLoad(Collections.singletonList(ad));
        idle();
        // After the load, rendering is requested but no reply is sent, so the load answers only
        // once rendering ends.
        assertTrue(ad.renderRequested);
        assertTrue(replies.isEmpty());
        return ad;
    }

    @Test
    public void bannerLoadsRendersAndShowsInItsPlatformView() {
        List<Object> replies = call("merchant/account_banner", "load", args("requestId", "b1", "placementId", "103", "width", 320));
        assertEquals("103", network.lastSlot.getCodeId());
        TTNativeExpressAd ad = loadBanner(replies);
        ad.getExpressInteractionListener().onRenderSuccess(ad.getExpressAdView(), 320f, 50f);
        idle();
        float density = activity.getResources().getDisplayMetrics().density;
        // The reply is the view's height of 150 px converted to logical pixels, not the 50
        // reported by onRenderSuccess: at density 2.0 it would be 75.0, checked within 0.01.
        assertEquals(150 / density, (Double) value(replies), 0.01);

        // Creating platform view 7 with requestId b1 places the loaded banner's view as the
        // platform view's first child, keeping its 150 px height.
        call("flutter/platform_views", "create", args("id", 7, "viewType", "merchant/account_banner", "params", args("requestId", "b1")));
        ViewGroup platformView = (ViewGroup) engine.getPlatformViewsController().getPlatformViewById(7).getView();
        assertSame(ad.getExpressAdView(), platformView.getChildAt(0));
        assertEquals(150, platformView.getChildAt(0).getLayoutParams().height);

        // Dispose answers null, destroys the ad, detaches its view and empties pendingAds.
        assertEquals(null, value(call("merchant/account_banner", "dispose", args("requestId", "b1"))));
        assertTrue(ad.destroyed);
        assertNull(ad.getExpressAdView().getParent());
        assertTrue(banners.pendingAds.isEmpty());
    }

    @Test
    public void badInputRenderFailureAndTimeoutAnswerNull() {
        // A width of 0 or an empty placementId answers null without waiting for the network.
        assertEquals(null, value(call("merchant/account_banner", "load", args("requestId", "b1", "placementId", "103", "width", 0))));
        assertEquals(null, value(call("merchant/account_banner", "load", args("requestId", "b1", "placementId", "", "width", 320))));

        List<Object> failed = call("merchant/account_banner", "load", args("requestId", "b2", "placementId", "103", "width", 320));
        TTNativeExpressAd ad = loadBanner(failed);
        // A render failure answers null and destroys the ad.
        ad.getExpressInteractionListener().onRenderFail(ad.getExpressAdView(), "template error", 107);
        idle();
        assertEquals(null, value(failed));
        assertTrue(ad.destroyed);

        List<Object> silent = call("merchant/account_banner", "load", args("requestId", "b3", "placementId", "103", "width", 320));
        // The network never answers this load; after 12 seconds of idling the plugin has answered
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertEquals(null, value(silent));
    }

    @Test
    public void unmeasurableBannerStopsRetryingAfterTenAttempts() {
        // A NaN width is rejected like a width of 0.
        List<Object> replies = call("merchant/account_banner", "load", args("requestId", "b1", "placementId", "103", "width", Double.NaN));
        assertEquals(null, value(replies));
        List<Object> unmeasured = call("merchant/account_banner", "load", args("requestId", "b4", "placementId", "103", "width", 320));
        TTNativeExpressAd ad = new TTNativeExpressAd(null);
        network.pendingBanner.onNativeExpressAdLoad(Collections.singletonList(ad));
        idle();
        // No view to measure: each attempt retries 50 ms later until the cap removes the ad.
        ad.getExpressInteractionListener().onRenderSuccess(null, 320f, 0f);
        // 11 intervals of 50 ms, 550 ms, cover the ten retry attempts with one interval to spare.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50 * 11));
        assertEquals(null, value(unmeasured));
        assertTrue(ad.destroyed);
    }

    @Test
    public void feedAdLoadsAndIsDestroyed() {
        List<Object> replies = call("merchant/native_feed_ad", "load", args("requestId", "f1", "placementId", "201"));
        TTFeedAd ad = new TTFeedAd("新品", "限时");
        network.pendingFeed.onFeedAdLoad(Collections.singletonList(ad));
        idle();
        // A feed load answers a map of the ad's title and description and keeps the ad under its
        // requestId.
        assertEquals(args("title", "新品", "description", "限时"), value(replies));
        assertSame(ad, feeds.ads.get("f1").nativeAd);
        // Dispose answers null, destroys the ad and removes the f1 entry.
        assertEquals(null, value(call("merchant/native_feed_ad", "dispose", args("requestId", "f1"))));
        assertTrue(ad.destroyed);
        assertFalse(feeds.ads.containsKey("f1"));
    }
}
