/*
 * Drives ShortDramaPlayerActivity under Robolectric: before each test the DJX SDK is started
 * against a local server and a catalogue file with one drama (id 7), and each test opens the
 * player with the intent built by intent(). Views are found by walking the content tree for
 * TextViews by label or for SurfaceViews, and the test completes ad-network loads itself through
 * TTAdManager.pendingReward to decide whether locked episodes open. Idling the main looper
 * advances both playback time and posted UI work, so assertions follow each idle.
 */
package com.ixmelio.digitalselection.make;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.djx.DJXApiServer;
import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/** The DJX API is played by a local server and the content service by the catalogue file the test writes. */
@RunWith(RobolectricTestRunner.class)
public class ShortDramaPlayerActivityTest {
    private HttpServer server;

    @After
    public void stopServer() {
        // The server created in startSdk is stopped after every test with no delay, so each test
        // gets its own.
        server.stop(0);
    }

    @Before
    public void startSdk() throws Exception {
        server = DJXApiServer.serve(0);
        // The catalogue must exist in the application's files directory before the SDK starts; it
        // gives drama 7 a total of 12 episodes with freeSet 5 and lockSet 2, which the unlock
        // checks below depend on.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "djx_catalogue.json").toPath(),
                ("{\"dramas\":[{\"id\":7,\"title\":\"归途\",\"desc\":\"一段很长的简介\",\"type\":\"都市\","
                        + "\"total\":12,\"freeSet\":5,\"lockSet\":2,\"videos\":[\"v1\",\"v2\",\"v3\",\"v4\",\"v5\",\"v6\"]}]}")
                        .getBytes(StandardCharsets.UTF_8));
        // Each episode's video is ready at once and lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // init must come before start; the latch makes setup wait up to 10 seconds for the start
        // callback, and the outer assertTrue fails setup on a timeout.
        DJXSdk.init(RuntimeEnvironment.getApplication(), "5461000");
        CountDownLatch started = new CountDownLatch(1);
        DJXSdk.start((success, message, error) -> {
            assertTrue(message, success);
            started.countDown();
        });
        assertTrue(started.await(10, TimeUnit.SECONDS));
    }

    /** The intent ShortDramaHandler.openPlayer builds. */
    private static Intent intent(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortDramaPlayerActivity.class);
        intent.putExtra("id", id);
        // Starting at episode 2 is why the title reads 第2集 right after setup.
        intent.putExtra("episode", 2);
        intent.putExtra("fromHistory", false);
        intent.putExtra("groupId", 0L);
        intent.putExtra("totalEpisodes", 12);
        intent.putExtra("dramaTitle", "归途");
        intent.putExtra("dramaDescription", "一段很长的简介");
        intent.putExtra("freeSet", 5);
        intent.putExtra("lockSet", 2);
        return intent;
    }

    /**
     * Depth-first and pre-order: the view itself is checked first, then each child subtree in
     * child order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static TextView text(View root, String label) {
        // Returns the first TextView whose text equals label, comparing as a CharSequence so
        // styled text also matches; throws AssertionError when none does.
        for (TextView view : views(root, TextView.class)) if (label.contentEquals(view.getText())) return view;
        throw new AssertionError("no " + label);
    }

    @Test
    public void showsTheDramaAndItsControlsWork() {
        ActivityController<ShortDramaPlayerActivity> controller =
                Robolectric.buildActivity(ShortDramaPlayerActivity.class, intent(7)).setup();
        ShortDramaPlayerActivity activity = controller.get();
        View root = activity.findViewById(android.R.id.content);
        assertEquals("第2集", activity.titleView.getText().toString());
        assertEquals("归途", activity.dramaName.getText().toString());
        // The activity has already set RESULT_OK by the end of setup.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());

        TextView speed = text(root, "1×");
        speed.performClick();
        LinearLayout menu = (LinearLayout) activity.popupWindow.getContentView();
        // Five speed choices: index 0 is 0.75×, index 4 is 2×, and index 3 is 1.5×, so clicking it
        // sets playbackSpeed to 1.5, relabels the button, and clears popupWindow.
        assertEquals(5, menu.getChildCount());
        assertEquals("0.75×", ((TextView) menu.getChildAt(0)).getText().toString());
        assertEquals("2×", ((TextView) menu.getChildAt(4)).getText().toString());
        menu.getChildAt(3).performClick();
        assertEquals(1.5f, activity.playbackSpeed, 0f);
        assertEquals("1.5×", speed.getText().toString());
        assertNull(activity.popupWindow);

        // The toggle expands the description to unlimited lines and collapses it back to one.
        activity.descriptionToggle.performClick();
        assertEquals("收起", activity.descriptionToggle.getText().toString());
        assertEquals(Integer.MAX_VALUE, activity.dramaDescription.getMaxLines());
        activity.descriptionToggle.performClick();
        assertEquals(1, activity.dramaDescription.getMaxLines());

        activity.episodePicker.performClick();
        // With the episode picker opened, widget.canBackPress() is asserted to return false.
        assertFalse(activity.widget.canBackPress());
        activity.fullScreenButton.performClick();
        assertTrue(activity.fullScreen);
        // Full screen hides the picker with INVISIBLE, which keeps its layout space.
        assertEquals(View.INVISIBLE, activity.episodePicker.getVisibility());

        // Episodes past freeSet ask the unlock listener, which unlocks lockSet of them by a reward ad the network plays.
        TTAdManager network = TTAdSdk.getAdManager();
        text(root, "第7集").performClick();
        // The title stays at 第2集 while the ad is shown in the activity; only after onRewardArrived
        // and then onAdClose, followed by an idle, does it switch to 第7集.
        TTRewardVideoAd ad = new TTRewardVideoAd(null);
        network.pendingReward.onRewardVideoCached(ad);
        assertEquals(activity, ad.shownIn);
        assertEquals("第2集", activity.titleView.getText().toString());
        ad.getRewardAdInteractionListener().onRewardArrived(true, 0, null);
        ad.getRewardAdInteractionListener().onAdClose();
        ShadowLooper.idleMainLooper();
        assertEquals("第7集", activity.titleView.getText().toString());
        // A failed load or an ad closed without its reward leaves 第9集 locked.
        text(root, "第9集").performClick();
        // The first click's load fails with onError; the second click's ad is closed with no
        // onRewardArrived, so the title stays at 第7集 both times.
        network.pendingReward.onError(40001, "no fill");
        text(root, "第9集").performClick();
        network.pendingReward.onRewardVideoCached(ad = new TTRewardVideoAd(null));
        ad.getRewardAdInteractionListener().onAdClose();
        ShadowLooper.idleMainLooper();
        assertEquals("第7集", activity.titleView.getText().toString());

        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
        // Back finishes the activity and the result stays RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    @Test
    public void anEpisodesEndShowsTheNextThroughTheUnlockCheck() {
        ShortDramaPlayerActivity activity = Robolectric.buildActivity(ShortDramaPlayerActivity.class,
                intent(7).putExtra("episode", 4)).setup().get();
        // Playback needs a surface: surfaceCreated is fired on every SurfaceView's holder, over a
        // copy of the callback list so callbacks that register or unregister during the call don't
        // disturb the loop.
        for (SurfaceView surface : views(activity.findViewById(android.R.id.content), SurfaceView.class)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        }
        // Each video lasts 60000 ms, so 60 seconds ends episode 4 and episode 5 shows.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("第5集", activity.titleView.getText().toString());

        // Episode 6 is past freeSet: the end of 5 asks for the reward ad and moves on only after its reward.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Another 60 seconds ends episode 5, but episode 6 is above freeSet 5, so the title stays
        // at 第5集 until the reward arrives and the ad closes.
        assertEquals("第5集", activity.titleView.getText().toString());
        TTRewardVideoAd ad = new TTRewardVideoAd(null);
        TTAdSdk.getAdManager().pendingReward.onRewardVideoCached(ad);
        ad.getRewardAdInteractionListener().onRewardArrived(true, 0, null);
        ad.getRewardAdInteractionListener().onAdClose();
        ShadowLooper.idleMainLooper();
        assertEquals("第6集", activity.titleView.getText().toString());
    }

    @Test
    public void finishesAtOnceWithoutAnIdOrAnUnknownDrama() {
        Intent noId = intent(7);
        noId.removeExtra("id");
        ShortDramaPlayerActivity withoutId = Robolectric.buildActivity(ShortDramaPlayerActivity.class, noId).create().get();
        assertTrue(withoutId.isFinishing());
        // Drama 99 is not in the catalogue, so the player finishes during create with
        // RESULT_CANCELED; a missing id also finishes during create.
        ShortDramaPlayerActivity unknown = Robolectric.buildActivity(ShortDramaPlayerActivity.class, intent(99)).create().get();
        assertTrue(unknown.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(unknown).getResultCode());
    }
}
