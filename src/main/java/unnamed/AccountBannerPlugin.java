/*
 * Hosts banner ads shown in a Flutter page. The constructor binds a method channel and a
 * platform-view factory under the same name, and ads are kept in a map keyed by a string id. For
 * each ad, measureAdView measures its view on the main thread, answers the waiting channel result
 * once with the height in dp, and keeps the view. If the height is not usable yet it reschedules
 * itself; after too many tries, or on any error, it calls removeAd, which answers with null,
 * detaches the view and destroys the ad.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixmelio.digitalselection.make.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.LinkedHashMap;

import kotlin.ranges.RangesKt;

public final class AccountBannerPlugin {
    public final MainActivity activity;
    public final MethodChannel channel;
    /**
     * An entry exists only while its ad is live, and measureAdView compares against it so stale
     * retries are dropped.
     */
    public final LinkedHashMap<String, BannerAdState> pendingAds;
    public boolean disposed;
    /**
     * Main-looper handler, so delayed retries run on the UI thread, where views can be measured.
     */
    public final Handler mainHandler;

    public AccountBannerPlugin(MainActivity activity, FlutterEngine flutterEngine) {
        this.activity = activity;
        this.channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "merchant/account_banner");
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pendingAds = new LinkedHashMap<>();
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("merchant/account_banner", new BannerViewFactory(this, StandardMessageCodec.INSTANCE, 0));
        this.channel.setMethodCallHandler(new DispatchingHandler(this, 0));
    }

    /** MainActivity's names for the banners and their removal. */
    public final LinkedHashMap<String, BannerAdState> getAds() {
        return pendingAds;
    }

    /**
     * Same as removeAd, so an unknown id is ignored.
     */
    public final void destroyAd(String id) {
        removeAd(id);
    }

    public final void measureAdView(String id, BannerAdState bannerAdState, TTNativeExpressAd tTNativeExpressAd, View view, float widthDp, float fallbackHeightDp, int attempt) {
        // Proceeds only while this state is still the one mapped to the id and a result is still
        // waiting. A retry queued before removal or replacement then does nothing, and the height
        // is reported at most once.
        if (this.pendingAds.get(id) == bannerAdState && bannerAdState.result != null) {
            try {
                // Prefers the ad's own express view and falls back to the view passed in.
                View expressAdView = tTNativeExpressAd.getExpressAdView();
                if (expressAdView == null) {
                    expressAdView = view;
                }
                float density = this.activity.getResources().getDisplayMetrics().density;
                if (expressAdView != null) {
                    ViewGroup.LayoutParams layoutParams = expressAdView.getLayoutParams();
                    // Layout heights such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are negative,
                    // so they are clamped to 0 and measured as unspecified below.
                    int height = layoutParams != null ? layoutParams.height : 0;
                    // Width is fixed at widthDp in pixels, e.g. 360 dp at density 3 gives 1080 px.
                    // Height is exact only when the layout params give a positive height;
                    // otherwise it is unconstrained.
                    expressAdView.measure(View.MeasureSpec.makeMeasureSpec((int) (widthDp * density), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(RangesKt.coerceAtLeast(height, 0), height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED));
                    // Pixels back to dp, e.g. 150 px at density 3 gives 50 dp.
                    float measuredHeight = expressAdView.getMeasuredHeight() / density;
                    // Written as a negation so that NaN also takes the fallback.
                    if (!(measuredHeight > 0.0f)) {
                        // Falls back to fallbackHeightDp when positive, else a 6.4:1 aspect, e.g. 320 dp wide
                        // gives 50 dp.
                        measuredHeight = fallbackHeightDp > 0.0f ? fallbackHeightDp : widthDp / 6.4f;
                    }
                    // Only finite heights above 0 and up to 2000 dp are reported; anything else
                    // falls through to the retry path.
                    if (!Float.isNaN(measuredHeight) && !Float.isInfinite(measuredHeight) && measuredHeight > 0.0f && measuredHeight <= 2000.0f) {
                        bannerAdState.view = expressAdView;
                        MethodChannel.Result result = bannerAdState.result;
                        if (result != null) {
                            result.success((double) measuredHeight);
                        }
                        // Cleared so that later retries or removeAd do not answer the same result
                        // twice.
                        bannerAdState.setResult(null);
                        return;
                    }
                }
                // Not laid out yet: retry a few times before giving up
                if (attempt < 10) {
                    // Retries after 50 ms while the attempt count is below 10. After that the ad
                    // is dropped.
                    this.mainHandler.postDelayed(new RetryShowTask(this, id, bannerAdState, tTNativeExpressAd, view, widthDp, fallbackHeightDp, attempt, 0), 50L);
                } else {
                    removeAd(id);
                }
            } catch (Throwable th) {
                // Any exception while measuring drops the ad, which also answers the waiting
                // result with null.
                removeAd(id);
            }
        }
    }

    public final void removeAd(String cId) {
        // Does nothing when the id is unknown or already removed.
        BannerAdState remove = this.pendingAds.remove(cId);
        if (remove != null) {
            MethodChannel.Result result = remove.result;
            if (result != null) {
                // The Dart caller gets null instead of a height when the ad goes away before it is
                // measured.
                result.success(null);
            }
            remove.setResult(null);
            View view = remove.view;
            ViewParent parent = view != null ? view.getParent() : null;
            ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            if (viewGroup != null) {
                // Detaches the ad view from whatever parent holds it before the reference is
                // dropped.
                viewGroup.removeView(remove.view);
            }
            remove.view = null;
            TTNativeExpressAd ad = remove.ad;
            if (ad != null) {
                // Releases the SDK ad; both fields are nulled so the state holds no view or ad
                // afterwards.
                ad.destroy();
            }
            remove.ad = null;
        }
    }
}
