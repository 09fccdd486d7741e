// Stand-in part of the DJX SDK: the drama detail page. Its fragment shows the drama's current episode,
// opens an episode gallery, asks the app's unlock listener before a locked episode (past freeSet) is shown,
// records the watch history and reports each episode change to the page listener. An unlock by ad without a
// custom ad asks the ad SDK for a reward ad and unlocks once its reward has arrived and it is closed. It listens
// to its player: an episode's end shows the next one through the same unlock check; the last one's end stops.
package com.bytedance.sdk.djx;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;

import java.util.Collections;
import java.util.HashMap;

import com.bytedance.sdk.djx.core.vod.IVideoListener;
import com.bytedance.sdk.djx.core.vod.IVideoService;
import com.bytedance.sdk.djx.core.vod.player.AbstractPlayer;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * Keeps the shown episode in currentIndex and the highest playable one in unlockedUpTo, which
 * starts at the config's freeSet and is never lowered. showEpisode ignores indexes outside
 * 1..total, sends any index above unlockedUpTo through the unlock listener when one is set, and
 * otherwise goes straight to display. A confirmed unlock raises unlockedUpTo to index + lockSet -
 * 1, with a lockSet below 1 counted as 1: with unlockedUpTo 3, index 4 and lockSet 3, episodes up
 * to 6 become playable. display records the episode, updates the label, hides the gallery, plays
 * the catalogue video at position index - 1 and then tells the page listener. The player is built
 * on first need by loading the video service class by name, and nothing plays if that class cannot
 * be loaded or built. The fragment's views exist only after onCreateView, so every view access
 * checks for null.
 */
final class DJXDramaDetailWidget implements IDJXWidget, IVideoListener {
    static final String VIDEO_SERVICE = "com.bytedance.sdk.djx.proguard.video.VideoServiceImpl";

    final DJXWidgetDramaDetailParams params;
    final DJXDrama drama;
    final PageFragment fragment = new PageFragment();
    int currentIndex;
    /** Episodes up to this one may be shown. */
    int unlockedUpTo;
    float speed = 1.0f;
    /** The app's player, from its IVideoService implementation; null without one. */
    AbstractPlayer player;

    DJXDramaDetailWidget(DJXWidgetDramaDetailParams params) {
        DJXDrama found = DJXSdk.contentService.find(params.id);
        if (found == null) throw new IllegalArgumentException("unknown drama " + params.id);
        this.params = params;
        this.drama = found;
        this.unlockedUpTo = params.detailConfig.freeSet;
        fragment.widget = this;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void destroy() {
        fragment.widget = null;
        if (player != null) player.release();
        player = null;
    }

    @Override
    public boolean canBackPress() {
        if (fragment.gallery != null && fragment.gallery.getVisibility() == View.VISIBLE) {
            fragment.gallery.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public int getCurrentDramaIndex() {
        return currentIndex;
    }

    @Override
    public void openDramaGallery() {
        if (fragment.gallery != null) fragment.gallery.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSpeedPlay(float speed) {
        this.speed = speed;
        if (player != null) player.setSpeed(speed);
    }

    /** Plays the episode's video, if the catalogue names one, through the app's video service. */
    void play(int index) {
        JSONArray videos = DJXSdk.contentService.videos.get(drama.id);
        String video = videos == null ? null : videos.optString(index - 1, null);
        if (video == null || fragment.getContext() == null) {
            if (player != null) player.stop();
            return;
        }
        if (player == null) {
            try {
                IVideoService service = (IVideoService) Class.forName(VIDEO_SERVICE).getDeclaredConstructor().newInstance();
                service.init();
                player = service.createTTPlayer(fragment.getContext());
                player.initPlayer();
                player.setVideoListener(this);
            } catch (ReflectiveOperationException e) {
                return;
            }
        }
        player.setDataSource(video, new HashMap<>());
        player.setSpeed(speed);
        player.start();
    }

    @Override
    public void onCompletion() {
        if (currentIndex < drama.total) showEpisode(currentIndex + 1);
        else player.stop();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onDurationChange(long position) {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    void showEpisode(int index) {
        if (index < 1 || index > drama.total) return;
        if (index > unlockedUpTo && params.detailConfig.unlockListener != null) {
            params.detailConfig.unlockListener.unlockFlowStart(drama, info -> {
                if (info.cancelUnlock || info.dramaId != drama.id) return;
                if (info.method == DJXDramaUnlockMethod.METHOD_AD && !info.customAd) {
                    UnlockAd ad = new UnlockAd(index, info);
                    AdSlot slot = new AdSlot.Builder().setCodeId(info.adCodeId).setOrientation(1).build();
                    TTAdSdk.getAdManager().createAdNative(fragment.getActivity()).loadRewardVideoAd(slot, ad);
                    return;
                }
                unlock(index, info);
            }, null);
            return;
        }
        display(index);
    }

    private void unlock(int index, DJXDramaUnlockInfo info) {
        unlockedUpTo = Math.max(unlockedUpTo, index + Math.max(info.lockSet, 1) - 1);
        params.detailConfig.unlockListener.unlockFlowEnd(drama, null, null);
        display(index);
    }

    /** The reward ad of one unlock: shown once cached; a load error or a close without reward keeps the lock. */
    final class UnlockAd implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
        final int index;
        final DJXDramaUnlockInfo info;
        boolean rewarded;
        boolean ended;

        UnlockAd(int index, DJXDramaUnlockInfo info) {
            this.index = index;
            this.info = info;
        }

        /** Unlocks, or tells the unlock listener the unlock was cancelled and why. */
        void end(String failure) {
            if (ended) return;
            ended = true;
            if (failure == null) unlock(index, info);
            else params.detailConfig.unlockListener.unlockFlowEnd(drama,
                    IDJXDramaUnlockListener.UnlockErrorStatus.CANCEL, Collections.singletonMap("reason", failure));
        }

        @Override
        public void onError(int code, String message) {
            end("ad_load_failed " + code + " " + message);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            ad.setRewardAdInteractionListener(this);
            ad.showRewardVideoAd(fragment.getActivity());
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            end(rewarded ? null : "ad_closed_without_reward");
        }

        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onVideoError() {
            end("ad_video_error");
        }

        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
            rewarded |= isRewardValid;
        }

        @Override
        public void onSkippedVideo() {
        }
    }

    private void display(int index) {
        currentIndex = index;
        DJXSdk.contentService.watched(drama, index);
        if (fragment.episodeView != null) fragment.episodeView.setText(drama.title + " · 第" + index + "集");
        if (fragment.gallery != null) fragment.gallery.setVisibility(View.GONE);
        play(index);
        if (params.detailConfig.listener != null) params.detailConfig.listener.onDJXPageChange(index, null);
    }

    public static final class PageFragment extends Fragment {
        DJXDramaDetailWidget widget;
        TextView episodeView;
        ScrollView gallery;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            root.setBackgroundColor(Color.BLACK);
            SurfaceView surface = new SurfaceView(inflater.getContext());
            surface.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (widget != null && widget.player != null) widget.player.setSurfaceHolder(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            root.addView(surface, new FrameLayout.LayoutParams(-1, -1));
            episodeView = new TextView(inflater.getContext());
            episodeView.setTextColor(Color.WHITE);
            root.addView(episodeView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
            LinearLayout list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 1; widget != null && i <= widget.drama.total; i++) {
                TextView item = new TextView(inflater.getContext());
                item.setText("第" + i + "集");
                item.setTextColor(Color.WHITE);
                final int index = i;
                item.setOnClickListener(v -> widget.showEpisode(index));
                list.addView(item);
            }
            gallery = new ScrollView(inflater.getContext());
            gallery.setBackgroundColor(0xCC000000);
            gallery.addView(list);
            gallery.setVisibility(View.GONE);
            root.addView(gallery, new FrameLayout.LayoutParams(-1, -1));
            return root;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            if (widget != null) widget.showEpisode(Math.max(widget.params.index, 1));
        }
    }
}
