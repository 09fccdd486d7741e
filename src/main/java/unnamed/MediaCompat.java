/*
 * Static one-line wrappers over Android calls for media seeking, broadcast registration, vibration
 * waveforms and audio focus. Each passes its arguments straight to the platform method, adding a
 * fixed seek mode, receiver flag or repeat index.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.VibrationEffect;

import com.byazt.xf.BroadcastReceiverProxy;

public abstract class MediaCompat {
    public static final void seekClosest(MediaPlayer mediaPlayer, long position) {
        // SEEK_CLOSEST lands on the exact frame and may be slower than a seek to a sync frame.
        mediaPlayer.seekTo(position, MediaPlayer.SEEK_CLOSEST);
    }

    public static final void seekPreviousSync(MediaPlayer mediaPlayer, long position) {
        // Lands on the sync frame at or before the position.
        mediaPlayer.seekTo(position, MediaPlayer.SEEK_PREVIOUS_SYNC);
    }

    public static final void seekNextSync(MediaPlayer mediaPlayer, long position) {
        // Lands on the sync frame at or after the position.
        mediaPlayer.seekTo(position, MediaPlayer.SEEK_NEXT_SYNC);
    }

    public static final Intent registerReceiverNotExported(Context context, BroadcastReceiverProxy receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this receiver.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static final Intent registerReceiverNotExportedOnHandler(Context context, BroadcastReceiverProxy receiver, IntentFilter filter, String broadcastPermission, Handler handler) {
        // Uses the same flag. A non-null permission is required of senders, and onReceive runs on
        // the handler's thread.
        return context.registerReceiver(receiver, filter, broadcastPermission, handler, Context.RECEIVER_NOT_EXPORTED);
    }

    public static final Intent registerFilterNotExported(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // intent that matches the filter, or null.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static final VibrationEffect createWaveform(int[] amplitudes, long[] timings) {
        // The parameters come in the order amplitudes then timings, but the platform takes timings
        // first. A repeat index of -1 plays the pattern once.
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }

    public static final void abandonFocus(AudioManager audioManager, AudioFocusRequest focusRequest) {
        // Releases the focus held through this same AudioFocusRequest.
        audioManager.abandonAudioFocusRequest(focusRequest);
    }
}
