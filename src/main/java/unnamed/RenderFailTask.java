package unnamed;

/**
 * A banner that failed to render (kind 3) is removed, which answers its call with null.
 */
public final class RenderFailTask implements Runnable {
    public final AccountBannerPlugin plugin;
    public final int code;
    public final String requestId;
    public final ExpressAdHolder holder;
    public final int kind;

    public RenderFailTask(AccountBannerPlugin plugin, int code, String requestId, ExpressAdHolder holder, int kind) {
        this.plugin = plugin;
        this.code = code;
        this.requestId = requestId;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (plugin.pendingAds.get(requestId) == holder.state) {
            plugin.removeAd(requestId);
        }
    }
}
