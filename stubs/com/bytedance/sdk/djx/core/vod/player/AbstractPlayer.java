// Stand-in for the DJX SDK's player base: the SDK drives playback through these members; a player keeps
// its listener and a main-thread handler whose messages come to handleMsg.
package com.bytedance.sdk.djx.core.vod.player;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bytedance.sdk.djx.core.vod.IVideoListener;
import com.bytedance.sdk.djx.model.VideoM;
import com.bytedance.sdk.djx.utils.WeakHandler;

import java.util.List;
import java.util.Map;

/**
 * The drama page drives a player in this order: initPlayer and setVideoListener once; then
 * setDataSource with a URL, setSpeed and start for each episode; and release on destroy.
 * setSurfaceHolder is called only if the player already exists when the page's surface is created.
 */
public abstract class AbstractPlayer implements WeakHandler.IHandler {
    protected final WeakHandler mHandler = new WeakHandler(Looper.getMainLooper(), this);
    protected IVideoListener mVideoListener;

    public void setVideoListener(IVideoListener listener) {
        mVideoListener = listener;
    }

    public abstract void handleMsg(Message msg);

    public abstract void initPlayer();

    public abstract void setOptions();

    public abstract void setDataSource(VideoM video);

    public abstract void setDataSource(AssetFileDescriptor descriptor);

    public abstract void setDataSource(String url, Map header);

    public abstract boolean hasVideoModel();

    public abstract void prepareAsync();

    public abstract void start();

    public abstract void pause();

    public abstract void stop();

    public abstract void reset();

    public abstract void release();

    public abstract void seekTo(long position);

    public abstract void setStartTime(int startSec);

    public abstract void setSurface(Surface surface);

    public abstract void setSurfaceHolder(SurfaceHolder surfaceHolder);

    public abstract void setLooping(boolean looping);

    public abstract void setMute(boolean mute);

    public abstract boolean isMute();

    public abstract void setVolume(float left, float right);

    public abstract void setSpeed(float speed);

    public abstract float getSpeed();

    public abstract boolean isPlaying();

    public abstract int getPlayerState();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract int getBufferedPercentage();

    public abstract long getWatchedDuration();

    public abstract List getThumbList();

    public abstract void setSRResolution(boolean enable, int resolution);

    public abstract boolean isSRMode();

    public abstract String getSRErrorMsg();
}
