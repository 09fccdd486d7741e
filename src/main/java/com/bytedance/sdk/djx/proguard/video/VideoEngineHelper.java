/*
 * Copies the first bytes of videos into a cache directory, one copy at a time on one background
 * thread. prepare() must run before start(), because start only enables loading once prepare has
 * found the cache directory. Until then, each preload reports zero bytes and failure at once. Both
 * preload overloads lead into load. load names the cache file by the MD5 of the video's address,
 * copies up to the requested size and reports to the caller's optional callback.
 */
package com.bytedance.sdk.djx.proguard.video;

import android.content.Context;

import com.bytedance.sdk.djx.core.vod.IPreloadCallback;
import com.bytedance.sdk.djx.model.Feed;
import com.bytedance.sdk.djx.model.VideoM;
import com.bytedance.sdk.djx.utils.Encrypt;
import com.bytedance.sdk.djx.utils.FileUtil;
import com.bytedance.sdk.djx.utils.InnerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Video engine set-up and preloading: the first bytes of a video are copied into the video cache
 * (file named by the MD5 of its address) before it is played.
 */
public final class VideoEngineHelper {
    private static final VideoEngineHelper instance = new VideoEngineHelper();
    /**
     * A single thread, so queued loads run one after another in the order they were submitted.
     */
    private static final ExecutorService loader = Executors.newSingleThreadExecutor();
    private File cacheDir;
    private boolean started;

    public static VideoEngineHelper getInstance() {
        return instance;
    }

    /** Sets up the video cache. */
    public void prepare() {
        Context context = InnerManager.getContext();
        if (context != null) cacheDir = FileUtil.getVideoCache(context);
    }

    /** Lets preloads run. */
    public void start() {
        started = cacheDir != null;
    }

    public static boolean isNewPlayer() {
        return true;
    }

    public static void preload(Feed feed, long size) {
        preload(feed, size, null);
    }

    public static void preload(Feed feed, long size, IPreloadCallback<Feed> callback) {
        if (feed == null) return;
        load(feed.getVideo(), size, (cached, ok) -> {
            if (callback != null) callback.onPreloadResult(feed, ok, cached);
        });
    }

    public static void preload(VideoM video, long size, IPreloadCallback<VideoM> callback) {
        if (video == null) return;
        load(video, size, (cached, ok) -> {
            if (callback != null) callback.onPreloadResult(video, ok, cached);
        });
    }

    /**
     * The bytes already on disk for the feed's video; 0 without a feed, a cache directory or the
     * file.
     */
    public static long getCacheSize(Feed feed) {
        File file = feed == null ? null : cacheFile(feed.getVideo());
        return file != null && file.exists() ? file.length() : 0L;
    }

    /**
     * Links load to the typed callbacks; it runs on the loader thread, or on the caller's thread
     * when load skips the copy.
     */
    interface Done {
        void done(long cachedBytes, boolean success);
    }

    static File cacheFile(VideoM video) {
        if (video == null || video.getUrl() == null || instance.cacheDir == null) return null;
        return new File(instance.cacheDir, Encrypt.md5ToString(video.getUrl()));
    }

    private static void load(VideoM video, long size, Done done) {
        File target = cacheFile(video);
        if (!instance.started || target == null || size <= 0) {
            done.done(0L, false);
            return;
        }
        loader.execute(() -> {
            String url = video.getUrl();
            long copied = 0;
            // An address without "://" is read as a local file path.
            try (InputStream in = url.contains("://") ? new URL(url).openStream() : new java.io.FileInputStream(url);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                // Each read asks for at most the bytes still missing, so no more than size bytes
                // are copied, fewer if the stream ends first. For example, 800 KB (819200 bytes)
                // takes at least one hundred 8192-byte reads.
                while (copied < size && (read = in.read(buffer, 0, (int) Math.min(buffer.length, size - copied))) > 0) {
                    out.write(buffer, 0, read);
                    copied += read;
                }
            } catch (Exception e) {
                // A failure still reports how many bytes were copied before it.
                done.done(copied, false);
                return;
            }
            done.done(copied, true);
        });
    }
}
