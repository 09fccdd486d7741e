/*
 * Asks for audio focus only when the player does not hold it yet, and keeps the answer on the
 * player. It then starts the engine if there is one.
 */
package unnamed;

import com.bytedance.sdk.djx.utils.AudioUtils;

/**
 * Starts TtVideoPlayer's engine, asking for audio focus first.
 */
public final class StartAction implements Runnable {
    public final TtVideoPlayer player;

    public StartAction(TtVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        if (!player.hasAudioFocus) {
            player.hasAudioFocus = AudioUtils.getInstance().requestAudioFocus();
        }
        if (player.engine != null) {
            player.engine.start();
        }
    }
}
