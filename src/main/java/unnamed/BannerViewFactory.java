/*
 * Creates a Flutter platform view that shows the banner view kept in the plugin's pendingAds under
 * the requestId from the creation params. The banner is moved into a new FrameLayout, and
 * disposing the platform view empties that container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * The "merchant/account_banner" platform view (kind 0): shows the rendered banner of the
 * requestId in the creation params, or stays empty when there is none.
 */
public final class BannerViewFactory extends PlatformViewFactory {
    public final AccountBannerPlugin plugin;
    public final int kind;

    public BannerViewFactory(AccountBannerPlugin plugin, MessageCodec<Object> codec, int kind) {
        super(codec);
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // Params that are not a Map give a null requestId; with no state or no view, the container
        // comes back empty.
        Object requestId = args instanceof Map ? ((Map<?, ?>) args).get("requestId") : null;
        BannerAdState state = plugin.pendingAds.get(requestId);
        FrameLayout container = new FrameLayout(context);
        View view = state != null ? state.view : null;
        if (view != null) {
            // A view can have only one parent, so it is taken out of any earlier container first;
            // otherwise addView would throw.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }
        return new PlatformView() {
            @Override
            public View getView() {
                return container;
            }

            @Override
            public void dispose() {
                container.removeAllViews();
            }
        };
    }
}
