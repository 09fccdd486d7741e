// Stand-in for the DJX SDK's video service interface, which the app implements
// (com.bytedance.sdk.djx.proguard.video.VideoServiceImpl, loaded by name).
package com.bytedance.sdk.djx.core.vod;

import android.content.Context;

import com.bytedance.sdk.djx.core.vod.player.AbstractPlayer;
import com.bytedance.sdk.djx.model.Feed;
import com.bytedance.sdk.djx.model.VideoM;

import java.util.List;

/**
 * The drama page calls init and then createTTPlayer to get its player.
 */
public interface IVideoService {
    void init();

    AbstractPlayer createTTPlayer(Context context);

    boolean isNewPlayer();

    boolean isErrorCodec(int errorCode);

    boolean isErrorRetryable(int errorCode);

    void preload(Feed feed, long size);

    void preload(Feed feed, long size, IPreloadCallback<Feed> callback);

    void preload(VideoM videoM, long size, IPreloadCallback<VideoM> callback);

    void preload(List<VideoM> videoList);

    long getCacheSize(Feed feed);

    String getVersion();

    boolean isNewPreload();
}
