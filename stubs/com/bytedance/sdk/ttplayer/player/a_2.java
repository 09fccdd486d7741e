// Stand-in for the DJX SDK's TT player engine listener: passes the engine's events on to the player's
// video listener and starts the position reports (message 1001) while playing.
package com.bytedance.sdk.ttplayer.player;

import com.bytedance.sdk.djx.core.vod.IVideoListener;
import com.ss.ttvideoengine.TTVideoEngine;

import unnamed.TtVideoPlayer;

public class a_2 implements TTVideoEngine.VideoEngineListener, TTVideoEngine.SARChangeListener {
    private final TtVideoPlayer player;

    public a_2(TtVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlaybackStateChanged(TTVideoEngine engine, int state) {
        TtVideoPlayer.getHandler1(player).removeMessages(1001);
        if (state == 1) TtVideoPlayer.getHandler1(player).sendEmptyMessage(1001);
    }

    @Override
    public void onPrepared(TTVideoEngine engine) {
        IVideoListener listener = TtVideoPlayer.getVideoListener1(player);
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(TTVideoEngine engine) {
        IVideoListener listener = TtVideoPlayer.getVideoListener2(player);
        if (listener != null) listener.onCompletion();
    }

    @Override
    public void onError(int code, String message) {
        IVideoListener listener = TtVideoPlayer.getVideoListener3(player);
        if (listener != null) listener.onError(code, message);
    }

    @Override
    public void onVideoSizeChanged(TTVideoEngine engine, int width, int height) {
        IVideoListener listener = TtVideoPlayer.getVideoListener4(player);
        if (listener != null) listener.onVideoSizeChanged(width, height);
    }
}
