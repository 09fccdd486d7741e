package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Serves the "merchant/native_feed_ad" channel: "load" {requestId, placementId} answers the ad's
 * title and description, or null when it cannot load; "dispose" {requestId} destroys it. ads
 * holds one state per id, in insertion order, for MainActivity to pause, resume and destroy.
 */
public final class FeedAdManager implements MethodChannel.MethodCallHandler {
    public final MainActivity activity;
    public final MethodChannel channel;
    public final LinkedHashMap<String, FeedAdState> ads;
    public boolean disposed;
    public final Handler mainHandler;

    public FeedAdManager(MainActivity activity, FlutterEngine flutterEngine) {
        this.activity = activity;
        this.channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "merchant/native_feed_ad");
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.ads = new LinkedHashMap<>();
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String requestId = call.argument("requestId");
        if (requestId == null) requestId = "";
        if ("load".equals(call.method)) {
            String placementId = call.argument("placementId");
            // Bad input or an SDK that is not ready gets success(null), as the banners do.
            if (disposed || requestId.isBlank() || placementId == null || placementId.isBlank() || !TTAdSdk.isSdkReady()) {
                result.success(null);
                return;
            }
            destroyAd(requestId);
            FeedAdState state = new FeedAdState();
            state.result = result;
            ads.put(requestId, state);
            String id = requestId;
            try {
                AdSlot slot = new AdSlot.Builder().setCodeId(placementId).setAdCount(1).build();
                TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        mainHandler.post(() -> {
                            if (ads.get(id) == state) destroyAd(id);
                        });
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> loaded) {
                        mainHandler.post(() -> onLoaded(id, state, loaded == null || loaded.isEmpty() ? null : loaded.get(0)));
                    }
                });
            } catch (Throwable th) {
                destroyAd(requestId);
            }
        } else if ("dispose".equals(call.method)) {
            destroyAd(requestId);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    /** A load for a removed or replaced id is destroyed; otherwise the ad is kept and answered. */
    public final void onLoaded(String id, FeedAdState state, TTFeedAd ad) {
        if (ads.get(id) != state || disposed) {
            if (ad != null) ad.destroy();
            return;
        }
        if (ad == null) {
            destroyAd(id);
            return;
        }
        state.nativeAd = ad;
        MethodChannel.Result result = state.result;
        state.result = null;
        if (result != null) {
            LinkedHashMap<String, Object> data = new LinkedHashMap<>();
            data.put("title", ad.getTitle());
            data.put("description", ad.getDescription());
            result.success(data);
        }
    }

    /** Answers a waiting call with null and destroys the ad. An unknown id does nothing. */
    public final void destroyAd(String id) {
        FeedAdState state = ads.remove(id);
        if (state == null) return;
        MethodChannel.Result result = state.result;
        state.result = null;
        if (result != null) result.success(null);
        if (state.nativeAd != null) state.nativeAd.destroy();
        state.nativeAd = null;
    }
}
