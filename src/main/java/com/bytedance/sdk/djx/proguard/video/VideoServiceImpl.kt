/*
 * Implements the video service by forwarding each call to VideoEngineHelper, ListPreloader or
 * TTVideoEngine, adding only its own error-code checks. init prepares and then starts the shared
 * engine helper. Single feeds and videos are preloaded through VideoEngineHelper, and whole lists
 * go through ListPreloader.
 */
package com.bytedance.sdk.djx.proguard.video

import android.content.Context
import com.bytedance.sdk.djx.core.vod.IPreloadCallback
import com.bytedance.sdk.djx.core.vod.IVideoService
import com.bytedance.sdk.djx.core.vod.player.AbstractPlayer
import com.bytedance.sdk.djx.model.Feed
import com.bytedance.sdk.djx.model.VideoM
import com.ss.ttvideoengine.TTVideoEngine
import unnamed.TtVideoPlayer

/**
 * 视频服务实现类
 */
class VideoServiceImpl : IVideoService {

    override fun init() {
        VideoEngineHelper.getInstance().prepare()
        VideoEngineHelper.getInstance().start()
    }

    override fun createTTPlayer(context: Context): AbstractPlayer {
        return TtVideoPlayer(context)
    }

    override fun isNewPlayer(): Boolean {
        return VideoEngineHelper.isNewPlayer()
    }

    override fun isErrorCodec(errorCode: Int): Boolean {
        // Only one code counts as a codec error, and that same code is also in the retryable set
        // below, so a codec error is always treated as retryable.
        return errorCode == -499981
    }

    override fun isErrorRetryable(errorCode: Int): Boolean {
        // Matches a fixed set of five codes; any other code, including zero, returns false.
        return errorCode == -9999 || errorCode == -9997 || errorCode == -9959 || errorCode == -499981 ||
            errorCode == -9990
    }

    override fun preload(feed: Feed?, size: Long) {
        VideoEngineHelper.preload(feed, size)
    }

    override fun preload(feed: Feed?, size: Long, callback: IPreloadCallback<Feed>?) {
        VideoEngineHelper.preload(feed, size, callback)
    }

    override fun preload(videoM: VideoM?, size: Long, callback: IPreloadCallback<VideoM>?) {
        VideoEngineHelper.preload(videoM, size, callback)
    }

    override fun preload(videoList: List<VideoM>?) {
        // Lists go to ListPreloader, the same object that isNewPreload asks, while the single-item
        // overloads above use VideoEngineHelper.
        ListPreloader.preload(videoList)
    }

    override fun getCacheSize(feed: Feed?): Long {
        return VideoEngineHelper.getCacheSize(feed)
    }

    override fun getVersion(): String {
        return TTVideoEngine.getEngineVersion()
    }

    override fun isNewPreload(): Boolean {
        return ListPreloader.isNewPreload()
    }
}
