/*
 * Receives render and interaction callbacks for one express ad and hands render results to the
 * plugin's main-thread handler. Each instance carries the slot id, holder, ad and expected width
 * so the posted tasks know which request they belong to. Click and show events are ignored.
 */
package unnamed;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class ExpressAdCallback implements TTNativeExpressAd.ExpressAdInteractionListener {
    public final AccountBannerPlugin plugin;
    public final String slotId;
    public final ExpressAdHolder holder;
    public final TTNativeExpressAd ad;
    /**
     * The width asked for when the ad was requested; it is passed on with the measured size on
     * success.
     */
    public final float expectWidth;

    public ExpressAdCallback(AccountBannerPlugin plugin, String slotId, ExpressAdHolder holder, TTNativeExpressAd ad, float expectWidth) {
        this.plugin = plugin;
        this.slotId = slotId;
        this.holder = holder;
        this.ad = ad;
        this.expectWidth = expectWidth;
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public final void onAdClicked(View view, int type) {
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public final void onAdShow(View view, int type) {
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public final void onRenderFail(View view, String msg, int code) {
        AccountBannerPlugin accountBannerPlugin = this.plugin;
        // Failure handling is posted rather than done here, so RenderFailTask runs on the thread
        // of the plugin's main handler with the error code, slot and holder.
        accountBannerPlugin.mainHandler.post(new RenderFailTask(accountBannerPlugin, code, this.slotId, this.holder, 3));
    }

    @Override // com.bytedance.sdk.openadsdk.TTNativeExpressAd.ExpressAdInteractionListener
    public final void onRenderSuccess(View view, float width, float height) {
        AccountBannerPlugin accountBannerPlugin = this.plugin;
        // Measured width and height travel together with the expected width, so RenderSuccessTask
        // receives both sizes along with the view and ad.
        accountBannerPlugin.mainHandler.post(new RenderSuccessTask(accountBannerPlugin, view, width, height, this.slotId, this.holder, this.ad, this.expectWidth));
    }
}
