package unnamed;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * The banner load listener of one id: the loaded ad is kept on the state and rendered; no ad or
 * an error removes the banner, which answers the waiting call with null. Stale loads are
 * destroyed.
 */
public final class ExpressAdHolder implements TTAdNative.NativeExpressAdListener {
    public final AccountBannerPlugin plugin;
    public final String requestId;
    public final BannerAdState state;
    public final float width;

    public ExpressAdHolder(AccountBannerPlugin plugin, String requestId, BannerAdState state, float width) {
        this.plugin = plugin;
        this.requestId = requestId;
        this.state = state;
        this.width = width;
    }

    @Override
    public void onError(int code, String message) {
        plugin.mainHandler.post(() -> {
            if (plugin.pendingAds.get(requestId) == state) {
                plugin.removeAd(requestId);
            }
        });
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        plugin.mainHandler.post(() -> {
            TTNativeExpressAd ad = ads == null || ads.isEmpty() ? null : ads.get(0);
            if (plugin.pendingAds.get(requestId) != state || plugin.disposed) {
                if (ad != null) ad.destroy();
                return;
            }
            if (ad == null) {
                plugin.removeAd(requestId);
                return;
            }
            state.ad = ad;
            ad.setExpressInteractionListener(new ExpressAdCallback(plugin, requestId, this, ad, width));
            ad.render();
        });
    }
}
