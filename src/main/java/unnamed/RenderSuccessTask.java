/*
 * Holds a rendered banner's view, its reported size, its request and its ad so that the plugin can
 * measure it when the task runs. Running it hands them to measureAdView along with the holder's
 * state, and that state is read only at run time.
 */
package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * A rendered banner is measured for its height, first attempt.
 */
public final class RenderSuccessTask implements Runnable {
    public final AccountBannerPlugin plugin;
    public final View view;
    public final float width;
    public final float height;
    public final String requestId;
    public final ExpressAdHolder holder;
    public final TTNativeExpressAd ad;
    public final float expectWidth;

    public RenderSuccessTask(AccountBannerPlugin plugin, View view, float width, float height, String requestId, ExpressAdHolder holder, TTNativeExpressAd ad, float expectWidth) {
        this.plugin = plugin;
        this.view = view;
        this.width = width;
        this.height = height;
        this.requestId = requestId;
        this.holder = holder;
        this.ad = ad;
        this.expectWidth = expectWidth;
    }

    @Override
    public void run() {
        // holder.state is read here, when run executes, so measureAdView sees the holder's state
        // at that moment rather than at construction.
        plugin.measureAdView(requestId, holder.state, ad, view, expectWidth, height, 0);
    }
}
