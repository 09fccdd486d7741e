/*
 * Back-press callback, enabled from construction, that dismisses an active host video controller
 * with "closed" when it is prepared and "cancelled" otherwise; presses while the host is inactive
 * do nothing.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

public final class VideoBackCallback extends OnBackPressedCallback {
    public final PlatformVideoController host;

    public VideoBackCallback(PlatformVideoController host) {
        super(true);
        this.host = host;
    }

    @Override
    public final void handleOnBackPressed() {
        if (!host.isActive()) return;
        if (host.isPrepared) {
            host.closeVideo("closed");
        } else {
            host.closeVideo("cancelled");
        }
    }
}
