package unnamed;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import io.flutter.plugin.common.MethodChannel;

/**
 * One native feed ad: the Dart call waiting for it and the loaded ad.
 */
public final class FeedAdState {
    public MethodChannel.Result result;
    public TTFeedAd nativeAd;
}
