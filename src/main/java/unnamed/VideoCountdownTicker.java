/*
 * Each tick saves the playback position and turns the reward tracker's duration minus position
 * into whole seconds left. It then switches the overlay between a countdown label and an enabled
 * close control, depending on one flag. The ticker repeats only by reposting itself on the
 * controller's main handler, so nothing happens until run is called once to start it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import kotlin.ranges.RangesKt;

/**
 * Refreshes the countdown, the close control and the reward line every 200 ms for as long as the
 * controller is active and still shows the same video view.
 */
public final class VideoCountdownTicker implements Runnable {
    public final PlatformVideoController host;
    public final VideoView videoView;
    public final VideoRewardTracker reward;
    public final TextView countdownText;
    public final ImageView closeIcon;
    public final FrameLayout closeArea;
    public final TextView statusText;

    public VideoCountdownTicker(
            PlatformVideoController host,
            VideoView videoView,
            VideoRewardTracker reward,
            TextView countdownText,
            ImageView closeIcon,
            FrameLayout closeArea,
            TextView statusText
    ) {
        this.host = host;
        this.videoView = videoView;
        this.reward = reward;
        this.countdownText = countdownText;
        this.closeIcon = closeIcon;
        this.closeArea = closeArea;
        this.statusText = statusText;
    }

    @Override
    public final void run() {
        PlatformVideoController controller = host;
        // The view is compared by identity, so a ticker built for an earlier video stops on its
        // first tick after the controller switches views.
        if (controller.isActive() && controller.videoView == videoView) {
            controller.savePosition();
            // Clamped at zero, so a position past the duration shows 0 rather than a negative
            // count.
            long remainingMs = RangesKt.coerceAtLeast(reward.getDurationMs() - reward.getPositionMs(), 0L);
            // Rounds up to whole seconds: 1500 ms gives (999 + 1500) / 1000 = 2, 1000 ms gives 1,
            // and 0 ms gives 0.
            long remainingSeconds = (999 + remainingMs) / 1000;
            String countdownLabel = remainingSeconds + "秒后可获得奖励";
            countdownText.setText(countdownLabel);

            // Exactly one of the countdown and the close icon is visible, both driven by the same
            // flag.
            countdownText.setVisibility(reward.isCloseEnabled() ? View.GONE : View.VISIBLE);
            closeIcon.setVisibility(reward.isCloseEnabled() ? View.VISIBLE : View.GONE);

            CharSequence description;
            if (reward.isCloseEnabled()) {
                description = "关闭广告";
            } else {
                // While closing is disabled, the close area is described by the countdown label
                // just set above.
                description = countdownText.getText();
            }

            closeArea.setContentDescription(description);
            // The close area accepts taps only once closing is enabled.
            closeArea.setEnabled(reward.isCloseEnabled());

            String statusLabel;
            if (reward.isCloseEnabled()) {
                statusLabel = "已达标 · 关闭后结算奖励";
            } else {
                statusLabel = "奖励以实际结算为准";
            }

            statusText.setText(statusLabel);
            // The repost happens only inside the check, which is what ends the loop once the check
            // fails.
            controller.mainHandler.postDelayed(this, 200);
        }
    }
}
