/*
 * When run, hands the stored request id, state, ad, view and size back to the plugin's
 * measureAdView with the attempt count raised by one; every value is captured in final fields when
 * the task is built, so a delayed run measures with them as they were then.
 */
package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Measures the banner again (kind 0) as the next attempt, so the plugin's attempt cap ends the
 * retries.
 */
public final class RetryShowTask implements Runnable {
    public final AccountBannerPlugin plugin;
    public final String requestId;
    public final BannerAdState state;
    public final TTNativeExpressAd ad;
    public final View view;
    public final float width;
    public final float height;
    public final int attempt;
    public final int kind;

    public RetryShowTask(AccountBannerPlugin plugin, String requestId, BannerAdState state, TTNativeExpressAd ad, View view, float width, float height, int attempt, int kind) {
        this.plugin = plugin;
        this.requestId = requestId;
        this.state = state;
        this.ad = ad;
        this.view = view;
        this.width = width;
        this.height = height;
        this.attempt = attempt;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Example: a task built with attempt 2 calls measureAdView with attempt 3, with width and
        // height unchanged; kind is not passed on.
        plugin.measureAdView(requestId, state, ad, view, width, height, attempt + 1);
    }
}
