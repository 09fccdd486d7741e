/*
 * Adapts a TTVideoEngine to the AbstractPlayer interface by forwarding each control or query call
 * to the single engine created in the constructor. When the engine is null, calls return zero or
 * false, or do nothing. A data source is set first, then a surface through setSurface or
 * setSurfaceHolder. A start requested before any surface is queued in the PendingActionManager and
 * runs once a surface arrives. Progress is reported by a self-rescheduling 1001 message on the
 * inherited handler, which pause, stop and release cancel; speed lives in one shared
 * PlaybackParams, and super resolution is set up lazily on the first enable request.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.sdk.djx.core.vod.IVideoListener;
import com.bytedance.sdk.djx.core.vod.player.AbstractPlayer;
import com.bytedance.sdk.djx.core.vod.player.PendingActionManager;
import com.bytedance.sdk.djx.model.VideoM;
import com.bytedance.sdk.djx.utils.AudioUtils;
import com.bytedance.sdk.djx.utils.Encrypt;
import com.bytedance.sdk.djx.utils.FileUtil;
import com.bytedance.sdk.djx.utils.InnerManager;
import com.bytedance.sdk.djx.utils.LG;
import com.bytedance.sdk.djx.utils.WeakHandler;
import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public final class TtVideoPlayer extends AbstractPlayer {
    public boolean sourceSet;
    /**
     * Set true by either surface setter and false by release; start() runs immediately only while
     * this is true, otherwise it queues the start.
     */
    public boolean surfaceReady;
    /**
     * Derived from videoModel in setDataSource(VideoM); it stays null until that succeeds and is
     * returned as is by getThumbList.
     */
    public List thumbList;
    public final TTVideoEngine engine;
    public final float initialSpeed;
    public String videoId;
    public final PendingActionManager pendingActions;
    public final StartAction startAction;
    /**
     * When true, stop and release abandon audio focus and reset this flag, so focus is given up at
     * most once per acquisition.
     */
    public boolean hasAudioFocus;
    public VideoModel videoModel;
    /**
     * The one params object handed to the engine; setSpeed mutates and re-applies it, and getSpeed
     * reads it back without querying the engine.
     */
    public final PlaybackParams playbackParams;
    public final AudioFocusHandler audioFocusListener;
    public final com.bytedance.sdk.ttplayer.player.a_2 playerListener;
    /**
     * Tracks whether super resolution has been initialized; isSRMode reports false until
     * setSRResolution sets it.
     */
    public final SrState srState;

    public TtVideoPlayer(Context context) {
        super();
        this.sourceSet = false;
        this.surfaceReady = false;
        this.initialSpeed = -1.0F;
        this.hasAudioFocus = false;
        this.srState = new SrState();
        this.srState.initialized = false;
        this.audioFocusListener = new AudioFocusHandler(this);
        this.playerListener = new com.bytedance.sdk.ttplayer.player.a_2(this);
        this.startAction = new StartAction(this);
        if (context != null) {
            context.getApplicationContext();
        } else {
            InnerManager.getContext();
        }

        this.pendingActions = new PendingActionManager();
        this.engine = com.bytedance.sdk.djx.proguard.a.b.f();
        // Speed starts at 1.0 and is applied here, so the engine and getSpeed agree before any
        // setSpeed call.
        this.playbackParams = new PlaybackParams();
        this.playbackParams.setSpeed(1.0F);
        this.engine.setPlaybackParams(this.playbackParams);
        // Registered for the player's lifetime; release removes it, but stop does not.
        AudioUtils.getInstance().addFocusChangeListener(this.audioFocusListener);
    }

    @Override
    public final int getBufferedPercentage() {
        // Each of these getters falls back to 0 when the engine is null, so callers always get a
        // value.
        return this.engine != null ? this.engine.getLoadedProgress() : 0;
    }

    @Override
    public final long getCurrentPosition() {
        return this.engine != null ? this.engine.getCurrentPlaybackTime() : 0L;
    }

    @Override
    public final long getDuration() {
        return this.engine != null ? this.engine.getDuration() : 0L;
    }

    @Override
    public final int getPlayerState() {
        // Engine states 1, 2 and 3 pass through unchanged; any other value, for example 0, and a
        // null engine both become 0. isPlaying treats 1 as playing.
        if (this.engine != null) {
            int playbackState = this.engine.getPlaybackState();
            switch (playbackState) {
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                default:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public final String getSRErrorMsg() {
        // "-2" is returned when there is no engine or the check below fails; otherwise integer
        // option 660 is returned as text, so 3 becomes "3".
        String errorMsg = "-2";
        if (this.engine != null) {
            if (com.bytedance.sdk.djx.proguard.a.b.e()) {
                errorMsg = String.valueOf(this.engine.getIntOption(660));
            }
        }

        return errorMsg;
    }

    @Override
    public final float getSpeed() {
        return this.playbackParams.getSpeed();
    }

    @Override
    public final List getThumbList() {
        return this.thumbList;
    }

    @Override
    public final long getWatchedDuration() {
        return this.engine != null ? this.engine.getWatchedDuration() : 0L;
    }

    @Override
    public final void handleMsg(Message msg) {
        switch (msg.what) {
            case 1001:
                // Report the playback position and reschedule the next update
                if (this.mVideoListener != null) {
                    this.mVideoListener.onDurationChange(this.getCurrentPosition());
                }

                // With a 60 ms delay the position is reported about 16 times per second, until
                // pause, stop or release removes message 1001.
                this.mHandler.sendEmptyMessageDelayed(1001, 60L);
            default:
        }
    }

    @Override
    public final boolean hasVideoModel() {
        // True only when an engine exists and currently holds a video model, such as one set by
        // setDataSource(VideoM).
        if (this.engine == null) {
            return false;
        } else {
            return this.engine.getIVideoModel() != null;
        }
    }

    @Override
    public final void initPlayer() {
        if (this.engine != null) {
            // The same playerListener object receives both the general callbacks and the SAR
            // change callbacks.
            this.engine.setListener(this.playerListener);
            this.engine.setSARChangeListener(this.playerListener);
        }

    }

    @Override
    public final boolean isMute() {
        return this.engine != null ? this.engine.isMute() : false;
    }

    @Override
    public final boolean isPlaying() {
        return this.getPlayerState() == 1;
    }

    @Override
    public final boolean isSRMode() {
        // Without the initialized flag the engine is not queried, so SR mode reads false until
        // setSRResolution has run its first-time setup.
        if (this.srState.initialized && this.engine != null) {
            return this.engine.isplaybackUsedSR();
        } else {
            return false;
        }
    }

    @Override
    public final void pause() {
        // Progress updates stop first, even when the engine is not playing.
        this.mHandler.removeMessages(1001);
        // Pause is issued only from state 1, and engine exceptions are swallowed, so pause never
        // throws.
        if (this.engine != null && this.engine.getPlaybackState() == 1) {
            try {
                this.engine.pause();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void prepareAsync() {
    }

    @Override
    public final void release() {
        // Clearing surfaceReady and the queue means a start requested after release is queued
        // rather than run.
        this.surfaceReady = false;
        if (null != this.pendingActions) {
            this.pendingActions.clearPendingActions();
        }

        // Passing null removes every callback and message on the handler, including the 1001
        // progress loop.
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.engine != null) {
            try {
                this.engine.releaseAsync();
            } catch (Throwable ignored) {
            }
        }

        if (this.hasAudioFocus) {
            AudioUtils.getInstance().abandonAudioFocus();
            this.hasAudioFocus = false;
        }

        AudioUtils.getInstance().removeFocusChangeListener(this.audioFocusListener);
    }

    @Override
    public final void reset() {
        // Only sourceSet is cleared; the engine, surface and queued actions are left as they are.
        this.sourceSet = false;
    }

    @Override
    public final void seekTo(long position) {
        if (this.engine != null) {
            // The long position is narrowed to int, so values above Integer.MAX_VALUE wrap.
            this.engine.seekTo((int) position, new SeekCompletionCallback(7));
        }
    }

    @Override
    public final void setDataSource(VideoM video) {
        // sourceSet is cleared before anything else, so a skipped or failed load leaves it false.
        this.sourceSet = false;
        if (this.engine == null) {
            return;
        }

        try {
            // These steps run in order inside the try: if conversion or thumbnail extraction
            // throws, videoId may already be updated while the engine still holds its previous
            // model, and the error is only logged.
            videoId = video.getVideoId();
            this.videoModel = com.bytedance.sdk.djx.proguard.a.b.a(video);
            this.thumbList = com.bytedance.sdk.djx.proguard.b.a_2.a(this.videoModel);
            this.engine.setVideoModel(this.videoModel);
        } catch (Throwable throwable) {
            LG.e("TTPlayer", "setDataSource1", throwable);
        }
    }

    @Override
    public final void setDataSource(AssetFileDescriptor descriptor) {
        this.sourceSet = false;
        if (this.engine != null) {
            // Offset and length are passed along with the descriptor, so only the asset's range of
            // the underlying file is read.
            this.engine.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
        }

    }

    /**
     * Static accessors for the inherited handler; all seven getHandler methods return the same
     * mHandler.
     */
    public static WeakHandler getHandler1(TtVideoPlayer player) {
        return player.mHandler;
    }

    public static WeakHandler getHandler2(TtVideoPlayer player) {
        return player.mHandler;
    }

    public static WeakHandler getHandler3(TtVideoPlayer player) {
        return player.mHandler;
    }

    public static WeakHandler getHandler4(TtVideoPlayer player) {
        return player.mHandler;
    }

    /**
     * Static accessors for the inherited listener; all seventeen getVideoListener methods return
     * the same mVideoListener, which may be null.
     */
    public static IVideoListener getVideoListener1(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener2(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    @Override
    public final void setDataSource(String url, Map header) {
        this.sourceSet = false;
        if (this.engine != null) {
            // The header map must be non-null. A missing or empty file_hash makes the cache key
            // the md5ToString digest of the URL, so the same URL always maps to the same key.
            String fileKey = (String) header.get("file_hash");
            this.engine.setDirectUrlUseDataLoader(url, !TextUtils.isEmpty(fileKey) ? fileKey : Encrypt.md5ToString(url));
        }
    }

    public static IVideoListener getVideoListener3(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener4(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    @Override
    public final void setLooping(boolean looping) {
        if (this.engine != null) {
            this.engine.setLooping(looping);
        }

    }

    @Override
    public final void setMute(boolean mute) {
        if (this.engine != null) {
            this.engine.setIsMute(mute);
        }

    }

    @Override
    public final void setOptions() {
    }

    public static IVideoListener getVideoListener5(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener6(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static WeakHandler getHandler5(TtVideoPlayer player) {
        return player.mHandler;
    }

    public static WeakHandler getHandler6(TtVideoPlayer player) {
        return player.mHandler;
    }

    @Override
    public final void setSRResolution(boolean enable, int resolution) {
        SrState sr = this.srState;
        TTVideoEngine engine = this.engine;
        if (engine == null) {
            return;
        }
        // A disable request before any enable does nothing; for example, a first call
        // setSRResolution(false, 720) is a no-op. Once initialized, every call reaches
        // openTextureSR.
        if (sr.initialized || enable) {
            // Super resolution is initialized once, on first enable
            if (!sr.initialized) {
                sr.initialized = true;
                Context context = InnerManager.getContext();
                // Super-resolution files go in a djxbmf folder under the video cache, which is
                // created if absent.
                File file = new File(FileUtil.getVideoCache(context), "djxbmf");
                if (!file.exists()) {
                    file.mkdirs();
                }


                engine.asyncInitSR(true);
                engine.dynamicControlSR(true);
                // resolution is used only here, by the longer config form during first
                // initialization; later calls ignore it.
                if (com.bytedance.sdk.djx.proguard.a.b.e()) {
                    engine.setSRInitConfig(5, file.getAbsolutePath(), "SR", "SR", 2, resolution, 0);
                } else {
                    engine.setSRInitConfig(5, file.getAbsolutePath(), "SR", "SR");
                }
                engine.ignoreSRResolutionLimit(true);
            }


            // Texture SR is opened on every call with the enable flag, so the same path turns it
            // on and off.
            engine.openTextureSR(true, enable);
        }

    }

    @Override
    public final void setSpeed(float speed) {
        if (this.engine != null) {
            // If the engine is null the params stay unchanged, so getSpeed keeps the earlier
            // value.
            PlaybackParams params = this.playbackParams;
            params.setSpeed(speed);
            this.engine.setPlaybackParams(params);
        }

    }

    @Override
    public final void setStartTime(int startSec) {
        if (this.engine != null) {
            this.engine.setStartTime(startSec);
        }

    }

    @Override
    public final void setSurface(Surface surface) {
        this.surfaceReady = true;
        if (this.engine != null) {
            this.engine.setSurface(surface);
        }

        // Queued actions, such as a deferred start, run only after the engine has received the
        // surface.
        if (null != this.pendingActions) {
            this.pendingActions.execPendingActions();
        }

    }

    @Override
    public final void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceReady = true;
        if (this.engine != null) {
            this.engine.setSurfaceHolder(surfaceHolder);
        }

        // Same ordering as setSurface: the holder is handed over before queued actions run.
        if (null != this.pendingActions) {
            this.pendingActions.execPendingActions();
        }

    }

    @Override
    public final void setVolume(float left, float right) {
        if (this.engine != null) {
            float maxVolume = this.engine.getMaxVolume();
            // Inputs are fractions of the engine's maximum; for example, left 0.5 with a maximum
            // of 16 becomes 8.
            this.engine.setVolume(left * maxVolume, right * maxVolume);
        }

    }

    @Override
    public final void start() {
        // When the engine is already prepared and started, engine.start resumes it directly;
        // otherwise startAction performs the full start.
        if (this.surfaceReady) {
            if (this.engine != null) {
                if (this.engine.isPrepared() && this.engine.isStarted()) {
                    this.engine.start();
                    return;
                }
            }

            this.startAction.run();
        } else {
            // No surface yet: defer the start until one is set
            if (null != this.pendingActions) {
                // Clearing before enqueueing keeps at most one deferred start, even if start is
                // called repeatedly.
                this.pendingActions.clearPendingActions();
                this.pendingActions.enqueueAction(this.startAction);
            }

        }
    }

    @Override
    public final void stop() {
        // Unlike release(), stop leaves surfaceReady, the pending actions and the focus listener
        // in place, and the engine usable for a later start.
        this.mHandler.removeMessages(1001);
        if (this.engine != null) {
            try {
                this.engine.stop();
            } catch (Throwable ignored) {
            }
        }

        // Focus is abandoned here as in release, but only when it is held.
        if (this.hasAudioFocus) {
            AudioUtils.getInstance().abandonAudioFocus();
            this.hasAudioFocus = false;
        }

    }

    public static IVideoListener getVideoListener7(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener8(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener9(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static WeakHandler getHandler7(TtVideoPlayer player) {
        return player.mHandler;
    }

    public static IVideoListener getVideoListener10(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener11(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener12(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener13(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener14(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener15(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener16(TtVideoPlayer player) {
        return player.mVideoListener;
    }

    public static IVideoListener getVideoListener17(TtVideoPlayer player) {
        return player.mVideoListener;
    }
}
