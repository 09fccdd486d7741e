/*
 * Runs GroMoreHandler inside a real MainActivity and FlutterEngine, while TTAdSdk and TTAdManager
 * capture the config, slot, timeout and load listeners the handler passes. Each test sends a
 * MethodCall through the Dart executor and keeps the list that receives the reply. It then acts as
 * the network by calling a captured listener or by advancing the main looper, and reads the reply
 * with value. Calls the handler makes toward Dart are collected by method name. Static SDK state,
 * the static app id and the init flag are reset first, so one test's initialize cannot leak into
 * the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.MethodChannelTestBase.args;
import static unnamed.MethodChannelTestBase.value;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The "buymux/gromore" channel played from the Dart side, with the test playing the ad network. */
@RunWith(RobolectricTestRunner.class)
public class GroMoreHandlerTest {
    private MainActivity activity;
    private FlutterEngine engine;
    private GroMoreHandler handler;
    private TTAdManager network;
    /**
     * Method names of the calls the handler sends toward Dart, such as splashShown and
     * platformVideoReady, in the order they were sent.
     */
    private final List<String> toDart = new ArrayList<>();

    @Before
    public void setUp() {
        // Static state is cleared before the activity and engine are built, so no earlier app id
        // or pending init can change how this test's initialize is answered.
        TTAdSdk.reset();
        GroMoreHandler.Companion.setAppId(null);
        GroMoreHandler.initInProgress = false;
        // This device plays an ARM phone: the init accepts ARM ABIs only.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"arm64-v8a"});
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        engine = new FlutterEngine(activity);
        engine.getDartExecutor().setDartSide((channel, message, reply) -> toDart.add(((MethodCall) message).method));
        handler = new GroMoreHandler(activity, engine.getDartExecutor());
        // onResume marks the handler as resumed; a later test shows that showSplash answers
        // unavailable when that flag is false.
        handler.onResume();
        network = TTAdSdk.getAdManager();
    }

    @After
    public void tearDown() {
        TTAdSdk.reset();
    }

    /** Sends a call from Dart; the returned list receives the reply envelope. */
    private List<Object> call(String method, Map<String, Object> arguments) {
        List<Object> replies = new ArrayList<>();
        // A reply lands in the list during dispatch only if the handler answers at once. Otherwise
        // it appears after the test fires a listener or idles the looper, which is why tests hold
        // the list and check it later.
        engine.getDartExecutor().dispatch("buymux/gromore", new MethodCall(method, arguments), replies::add);
        return replies;
    }

    private void idle(long ms) {
        // Advances the main looper's clock, firing any delayed tasks the handler posted within
        // that span, such as its timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    @Test
    public void initializeAnswersWhenTheNetworkStarts() {
        List<Object> replies = call("initialize", args("appId", "5001"));
        // The reply is held back until the network reports its start.
        assertTrue(replies.isEmpty());
        assertEquals("5001", TTAdSdk.config.getAppId());
        TTAdSdk.deliverStart(true, 0, null);
        assertEquals("initialized", value(replies));
        // Once started, another app id is refused for the process.
        assertEquals("app_id_changed", value(call("initialize", args("appId", "5002"))));
    }

    @Test
    public void initializeErrorPaths() {
        // An empty app id is refused at once. A failed start answers init_failed. A start that
        // never arrives answers init_timeout once 8000 ms of looper time pass.
        assertEquals("invalid_config", value(call("initialize", args("appId", ""))));
        List<Object> failed = call("initialize", args("appId", "5001"));
        TTAdSdk.deliverStart(false, 4000, "network refused");
        assertEquals("init_failed", value(failed));
        List<Object> silent = call("initialize", args("appId", "5001"));
        idle(8_000);
        assertEquals("init_timeout", value(silent));
    }

    @Test
    public void initializeRefusesNonArmDevices() {
        // Only the ABI list differs from setUp, so this refusal comes from the x86_64 entry alone.
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[] {"x86_64"});
        assertEquals("unsupported_abi", value(call("initialize", args("appId", "5001"))));
    }

    /**
     * The ad calls are sent after a successful initialize.
     */
    private void startSdk() {
        List<Object> replies = call("initialize", args("appId", "5001"));
        TTAdSdk.deliverStart(true, 0, null);
        assertEquals("initialized", value(replies));
    }

    @Test
    public void splashIsShownOverTheScreenAndClosed() {
        startSdk();
        List<Object> replies = call("showSplash", args("splashId", "887001", "timeoutMs", 5000));
        assertEquals("887001", network.lastSlot.getCodeId());
        // The 5000 ms asked for is not passed through: the network is expected to see a load
        // timeout of 3000.
        assertEquals(3000, network.lastTimeout);
        View poster = new View(activity);
        CSJSplashAd ad = new CSJSplashAd(poster);
        // Load success followed by render success attaches the poster to the activity window and
        // sends splashShown toward Dart.
        network.pendingSplash.onSplashLoadSuccess(ad);
        network.pendingSplash.onSplashRenderSuccess(ad);
        assertTrue(toDart.contains("splashShown"));
        assertNotNull(poster.getParent());
        assertSame(activity.getWindow().getDecorView().getRootView(), poster.getRootView());
        // The poster being shown, expiry leaves it running.
        assertEquals(true, value(call("expireSplash", null)));
        // Closing through the ad's own listener answers closed, removes the poster's containers
        // from the window, and destroys the ad's mediation manager.
        ad.getSplashAdListener().onSplashAdClose(ad, 1);
        assertEquals("closed", value(replies));
        assertNull(poster.getParent().getParent().getParent());
        assertTrue(ad.getMediationManager().destroyed);
    }

    @Test
    public void splashEndsOnCancelExpiryFailureAndTimeout() {
        startSdk();
        List<Object> cancelled = call("showSplash", args("splashId", "887001", "timeoutMs", 2000));
        // Only one splash may be pending: a second show answers already_loading. Each way of
        // ending then answers the pending call with its own status.
        assertEquals("already_loading", value(call("showSplash", args("splashId", "887001", "timeoutMs", 2000))));
        assertEquals(null, value(call("cancelSplash", null)));
        assertEquals("cancelled", value(cancelled));

        List<Object> expired = call("showSplash", args("splashId", "887001", "timeoutMs", 2000));
        // Expiry before the poster is shown answers false and ends the pending show with
        // poster_timeout. Expiry while the poster is shown answers true and leaves it running.
        assertEquals(false, value(call("expireSplash", null)));
        assertEquals("poster_timeout", value(expired));

        List<Object> failed = call("showSplash", args("splashId", "887001", "timeoutMs", 2000));
        network.pendingSplash.onSplashLoadFail(new CSJAdError(4001, "no fill"));
        assertEquals("load_failed", value(failed));

        List<Object> timedOut = call("showSplash", args("splashId", "887001", "timeoutMs", 2000));
        // Idling exactly the requested 2000 ms is enough to fire the timeout.
        idle(2000);
        assertEquals("timeout", value(timedOut));

        handler.resumed = false;
        // When the handler is not resumed, showSplash refuses with unavailable.
        assertEquals("unavailable", value(call("showSplash", args("splashId", "887001", "timeoutMs", 2000))));
    }

    @Test
    public void pausingDuringALoadCancelsIt() {
        startSdk();
        // The loader's active flag and resumed flag are cleared by hand below; the pending splash
        // is expected to be answered with backgrounded.
        List<Object> splash = call("showSplash", args("splashId", "887001", "timeoutMs", 2000));
        // What MainActivity.onPause does with the handler.
        handler.resumed = false;
        handler.getAdLoader().setActive(false);
        if (!handler.getAdLoader().getShowing()) handler.getAdLoader().cancel("cancelled");
        if (!handler.getPresentingAd()) handler.finishPendingShow("backgrounded");
        assertEquals("backgrounded", value(splash));
    }

    /**
     * The network name in the ecpm info is what the reward reply reports as adnName.
     */
    private TTRewardVideoAd rewardAd(String sdkName) {
        return new TTRewardVideoAd(new MediationRewardManager(new MediationAdEcpmInfo(sdkName)));
    }

    @Test
    public void rewardIsShownAndVerified() {
        startSdk();
        List<Object> replies = call("showReward", args("rewardId", "990001", "userIdForSdk", "u1"));
        assertEquals("u1", network.lastSlot.getUserID());
        TTRewardVideoAd ad = rewardAd("gdt");
        // Caching the reward shows it in the activity straight away.
        network.pendingReward.onRewardVideoCached(ad);
        assertSame(activity, ad.shownIn);
        TTRewardVideoAd.RewardAdInteractionListener listener = ad.getRewardAdInteractionListener();
        listener.onAdShow();
        // getShowing is expected to be true once onAdShow has run.
        assertTrue(handler.getAdLoader().getShowing());
        // onRewardArrived with true is what makes playCompleted true in the closed reply.
        listener.onRewardArrived(true, 0, null);
        listener.onAdClose();
        Map<String, Object> expected = args("status", "closed", "playCompleted", true, "adnName", "gdt");
        assertEquals(expected, value(replies));
        assertTrue(ad.getMediationManager().destroyed);
    }

    @Test
    public void rewardClosedEarlyFailedCancelledOrTimedOut() {
        startSdk();
        List<Object> early = call("showReward", args("rewardId", "990001", "userIdForSdk", "u1"));
        TTRewardVideoAd ad = rewardAd("pangle");
        network.pendingReward.onRewardVideoCached(ad);
        ad.getRewardAdInteractionListener().onAdShow();
        // Closing without onRewardArrived gives playCompleted false.
        ad.getRewardAdInteractionListener().onAdClose();
        assertEquals(args("status", "closed", "playCompleted", false, "adnName", "pangle"), value(early));

        List<Object> failed = call("showReward", args("rewardId", "990001", "userIdForSdk", "u1"));
        network.pendingReward.onError(40001, "no fill");
        // Load errors and cancellation also answer with a map, whose status tells them apart.
        assertEquals("load_failed", ((Map<?, ?>) value(failed)).get("status"));

        List<Object> cancelled = call("showReward", args("rewardId", "990001", "userIdForSdk", "u1"));
        assertEquals(null, value(call("cancelReward", null)));
        assertEquals("cancelled", ((Map<?, ?>) value(cancelled)).get("status"));

        List<Object> shownTooLong = call("showReward", args("rewardId", "990001", "userIdForSdk", "u1"));
        network.pendingReward.onRewardVideoCached(rewardAd("ks"));
        // Nothing is answered after 179 s. One more second fires the timeout, so a cached reward
        // is ended 180000 ms after the show call, with the network name still reported.
        idle(179_000);
        assertTrue(shownTooLong.isEmpty());
        idle(1_000);
        assertEquals(args("status", "timeout", "playCompleted", false, "adnName", "ks"), value(shownTooLong));
    }

    @Test
    public void noSplashLoadsWhileARewardOrThePlatformVideoRuns() {
        startSdk();
        call("showReward", args("rewardId", "990001", "userIdForSdk", "u1"));
        // While a reward is pending or a platform video runs, showSplash answers busy without
        // issuing a load. The last slot code therefore stays the reward's 990001.
        assertEquals("busy", value(call("showSplash", args("splashId", "887001", "timeoutMs", 2000))));
        assertEquals("990001", network.lastSlot.getCodeId());
        call("cancelReward", null);
        showVideo(5);
        assertEquals("busy", value(call("showSplash", args("splashId", "887001", "timeoutMs", 2000))));
        assertEquals("990001", network.lastSlot.getCodeId());
    }

    /**
     * A loopback http address; the bad-input test shows that a file URL is refused.
     */
    private static final String VIDEO = "http://127.0.0.1:8765/ad.mp4";

    private List<Object> showVideo(int rewardSeconds) {
        // playbackId p1 is the id that updatePlatformDestination must match.
        return call("showPlatformVideo", args("videoUrl", VIDEO, "rewardSeconds", rewardSeconds, "playbackId", "p1"));
    }

    @Test
    public void platformVideoCountsDownThenCloses() {
        // No initialize is needed for the platform video.
        List<Object> replies = showVideo(5);
        assertTrue(toDart.contains("platformVideoReady"));
        PlatformVideoController video = handler.getVideoController();
        FrameLayout root = video.getContainerView();
        assertSame(activity.getWindow().getDecorView().getRootView(), root.getRootView());
        VideoView player = video.videoView;
        assertEquals(VIDEO, shadowOf(player).getVideoURIString());
        // The player prepares and plays (Robolectric's VideoView plays no frames: the test moves
        // its position).
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // The countdown control is the first child of the container's second child, so this test
        // depends on that view order.
        View countdown = ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        idle(200);
        // At position 0, with 5 reward seconds, the control stays disabled, and a click sends no
        // reply.
        assertFalse(countdown.isEnabled());
        countdown.performClick();
        assertTrue(replies.isEmpty());
        // Moving the position to 5000 ms, the full 5 reward seconds, enables the control, and a
        // click then closes with playCompleted true.
        player.seekTo(5_000);
        idle(200);
        assertTrue(countdown.isEnabled());
        countdown.performClick();
        assertEquals(args("status", "closed", "playCompleted", true, "adnName", "platform"), value(replies));
        // Closing removes the container from the window.
        assertNull(root.getParent());
    }

    @Test
    public void platformVideoBackCancelAndBadInput() {
        List<Object> backed = call("showPlatformVideo", args("videoUrl", VIDEO, "rewardSeconds", 5, "playbackId", "p1"));
        // A back press cancels the video with playCompleted false, reported under adnName
        // platform.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(args("status", "cancelled", "playCompleted", false, "adnName", "platform"), value(backed));

        List<Object> cancelled = showVideo(5);
        assertEquals(null, value(call("cancelPlatformVideo", null)));
        assertEquals("cancelled", ((Map<?, ?>) value(cancelled)).get("status"));

        // A file URL is refused with unavailable.
        assertEquals("unavailable", value(call("showPlatformVideo", args("videoUrl", "file:///sdcard/ad.mp4", "rewardSeconds", 5))));
    }

    @Test
    public void updatePlatformDestinationReplacesTheCard() {
        showVideo(5);
        Map<String, Object> card = args("kind", "product", "title", " 保温杯 ", "price", "19.9", "image", "", "url", "");
        // Updating the card for the running playbackId answers true and replaces the overlay. The
        // title's surrounding spaces are trimmed.
        assertEquals(true, value(call("updatePlatformDestination", args("playbackId", "p1", "card", card))));
        AdCardView first = handler.getVideoController().getAdOverlay();
        assertEquals("保温杯", first.getAdInfo().title);
        // A url that java.net.URI refuses still shows its host.
        Map<String, Object> external = args("kind", "external", "title", "店铺", "price", "", "image", "", "url", "https://example.com/my shop");
        assertEquals(true, value(call("updatePlatformDestination", args("playbackId", "p1", "card", external))));
        // The previous card is cancelled when a new one replaces it.
        assertTrue(first.getCancelled());
        AdCardView second = handler.getVideoController().getAdOverlay();
        assertEquals("external", second.getAdInfo().kind);
        second.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // For an external card, the source label joins a fixed prefix with the url's host.
        assertEquals("站外 · example.com", second.getSourceLabel().getText().toString());
        // A price with three decimals is refused with false, as is a playbackId that does not
        // match the running video.
        Map<String, Object> badPrice = args("kind", "product", "title", "杯", "price", "19.999");
        assertEquals(false, value(call("updatePlatformDestination", args("playbackId", "p1", "card", badPrice))));
        assertEquals(false, value(call("updatePlatformDestination", args("playbackId", "other", "card", card))));
    }
}
