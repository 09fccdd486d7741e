// Stand-in for the TTVideoEngine player engine (a renderer): plays a local file or URL with Android's
// MediaPlayer. Playback states: 0 stopped, 1 playing, 2 paused, 3 error. Super resolution is not
// available here: its switches are kept and never used.
package com.ss.ttvideoengine;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ss.ttm.player.PlaybackParams;
import com.ss.ttvideoengine.model.VideoModel;

import java.io.FileDescriptor;

/**
 * Unlike the real engine, this one is not built on its own player core: it runs Android's
 * MediaPlayer, so playback, errors and buffering follow MediaPlayer's rules.
 */
public class TTVideoEngine {
    public interface VideoEngineListener {
        void onPlaybackStateChanged(TTVideoEngine engine, int state);

        void onPrepared(TTVideoEngine engine);

        void onCompletion(TTVideoEngine engine);

        void onError(int code, String message);
    }

    public interface SARChangeListener {
        void onVideoSizeChanged(TTVideoEngine engine, int width, int height);
    }

    public interface SeekCompletionListener {
        void onCompletion(boolean success);
    }

    private MediaPlayer player;
    private String url;
    private FileDescriptor fileDescriptor;
    private long offset;
    private long length;
    private VideoModel videoModel;
    private VideoEngineListener listener;
    private SARChangeListener sarListener;
    private PlaybackParams playbackParams = new PlaybackParams();
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    private boolean looping;
    private boolean mute;
    private float leftVolume = 1f;
    private float rightVolume = 1f;
    private int startTimeMs;
    private int state;
    private boolean prepared;
    private boolean started;
    private int bufferedPercent;
    private long watchedMs;
    private long playingSince;

    /**
     * A fixed string in this stub, where the real engine reports its own SDK version.
     */
    public static String getEngineVersion() {
        return "1.0.0-mediaplayer";
    }

    public void setListener(VideoEngineListener listener) {
        this.listener = listener;
    }

    public void setSARChangeListener(SARChangeListener listener) {
        this.sarListener = listener;
    }

    /**
     * The cache key is ignored in this stub, so nothing is cached; only the URL is kept.
     */
    public void setDirectUrlUseDataLoader(String url, String cacheKey) {
        resetSource();
        this.url = url;
    }

    public void setDataSource(FileDescriptor fd, long offset, long length) {
        resetSource();
        this.fileDescriptor = fd;
        this.offset = offset;
        this.length = length;
    }

    public void setVideoModel(VideoModel model) {
        resetSource();
        this.videoModel = model;
        this.url = model.url;
    }

    public VideoModel getIVideoModel() {
        return videoModel;
    }

    public void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
        if (player != null && prepared && state == 1) {
            player.setPlaybackParams(new android.media.PlaybackParams().setSpeed(params.getSpeed()));
        }
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) player.setSurface(surface);
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        if (player != null) player.setDisplay(holder);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (player != null) player.setLooping(looping);
    }

    public void setIsMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public boolean isMute() {
        return mute;
    }

    public float getMaxVolume() {
        return 1f;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        applyVolume();
    }

    public void setStartTime(int startSec) {
        startTimeMs = startSec * 1000;
    }

    /** Prepares the source if needed and plays it. */
    public void start() {
        started = true;
        if (prepared) {
            play();
            return;
        }
        if (player != null) return;
        player = new MediaPlayer();
        try {
            if (fileDescriptor != null) {
                if (length > 0) player.setDataSource(fileDescriptor, offset, length);
                else player.setDataSource(fileDescriptor);
            } else {
                player.setDataSource(url);
            }
        } catch (Exception e) {
            fail(-9999, e.toString());
            return;
        }
        if (surface != null) player.setSurface(surface);
        if (surfaceHolder != null) player.setDisplay(surfaceHolder);
        player.setLooping(looping);
        applyVolume();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) listener.onPrepared(this);
            if (startTimeMs > 0) mp.seekTo(startTimeMs);
            if (started) play();
        });
        player.setOnCompletionListener(mp -> {
            setState(0);
            if (listener != null) listener.onCompletion(this);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            fail(what, "MediaPlayer error " + what + "/" + extra);
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (sarListener != null) sarListener.onVideoSizeChanged(this, width, height);
        });
        player.prepareAsync();
    }

    private void play() {
        player.start();
        if (playbackParams.getSpeed() != 1f) {
            player.setPlaybackParams(new android.media.PlaybackParams().setSpeed(playbackParams.getSpeed()));
        }
        playingSince = System.currentTimeMillis();
        setState(1);
    }

    public void pause() {
        started = false;
        if (player != null && prepared && state == 1) {
            player.pause();
            watchedMs += System.currentTimeMillis() - playingSince;
            setState(2);
        }
    }

    public void seekTo(int positionMs, SeekCompletionListener listener) {
        if (player == null || !prepared) {
            startTimeMs = positionMs;
            if (listener != null) listener.onCompletion(false);
            return;
        }
        player.setOnSeekCompleteListener(mp -> {
            if (listener != null) listener.onCompletion(true);
        });
        player.seekTo(positionMs);
    }

    /** Stops playback and lets the player go; the source stays, so a later start plays it again. */
    public void stop() {
        if (state == 1) watchedMs += System.currentTimeMillis() - playingSince;
        if (player != null) player.release();
        player = null;
        prepared = false;
        started = false;
        setState(0);
    }

    public void releaseAsync() {
        stop();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isStarted() {
        return started;
    }

    public int getPlaybackState() {
        return state;
    }

    public int getCurrentPlaybackTime() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getLoadedProgress() {
        return bufferedPercent;
    }

    public int getWatchedDuration() {
        return (int) (watchedMs + (state == 1 ? System.currentTimeMillis() - playingSince : 0));
    }

    /**
     * Every key gives 0 in this stub, where the real engine returns the value of the option asked
     * for.
     */
    public int getIntOption(int key) {
        return 0;
    }

    public boolean isplaybackUsedSR() {
        return false;
    }

    public void asyncInitSR(boolean async) {
    }

    public void dynamicControlSR(boolean enable) {
    }

    public void setSRInitConfig(int type, String path, String kernelName, String oclName) {
    }

    public void setSRInitConfig(int type, String path, String kernelName, String oclName, int mode, int resolution, int extra) {
    }

    public void ignoreSRResolutionLimit(boolean ignore) {
    }

    public void openTextureSR(boolean async, boolean open) {
    }

    private void resetSource() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        url = null;
        fileDescriptor = null;
        videoModel = null;
    }

    private void applyVolume() {
        if (player != null) player.setVolume(mute ? 0f : leftVolume, mute ? 0f : rightVolume);
    }

    private void setState(int state) {
        this.state = state;
        if (listener != null) listener.onPlaybackStateChanged(this, state);
    }

    private void fail(int code, String message) {
        setState(3);
        if (listener != null) listener.onError(code, message);
    }
}
