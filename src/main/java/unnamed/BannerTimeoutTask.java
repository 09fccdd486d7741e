package unnamed;

/**
 * The banner's load-and-render timeout (kind 0): a banner still waiting for its height is removed.
 */
public final class BannerTimeoutTask implements Runnable {
    public final AccountBannerPlugin plugin;
    public final String requestId;
    public final BannerAdState state;
    public final int kind;

    public BannerTimeoutTask(AccountBannerPlugin plugin, String requestId, BannerAdState state, int kind) {
        this.plugin = plugin;
        this.requestId = requestId;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (plugin.pendingAds.get(requestId) == state && state.result != null) {
            plugin.removeAd(requestId);
        }
    }
}
