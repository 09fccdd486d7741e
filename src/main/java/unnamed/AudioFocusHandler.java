/*
 * Marks TtVideoPlayer as having lost audio focus and pauses it when the loss is permanent.
 */
package unnamed;

import android.media.AudioManager;

/**
 * Pauses TtVideoPlayer when another app takes the audio focus.
 */
public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    public final TtVideoPlayer player;

    public AudioFocusHandler(TtVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Transient losses and focus gains leave the player untouched.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            player.hasAudioFocus = false;
            player.pause();
        }
    }
}
