// Stand-in for the DJX SDK's player listener.
package com.bytedance.sdk.djx.core.vod;

public interface IVideoListener {
    void onPrepared();

    void onCompletion();

    void onError(int code, String message);

    /** The playback position, reported while playing. */
    void onDurationChange(long position);

    void onVideoSizeChanged(int width, int height);
}
