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
        // 3 is MediaPlayer.SEEK_CLOSEST, which lands on the exact frame and may be slower than a
        // seek to a sync frame.
        mediaPlayer.seekTo(position, 3);
    }

    public static final void seekPreviousSync(MediaPlayer mediaPlayer, long position) {
        mediaPlayer.seekTo(position, 0);
    }

    public static final void seekNextSync(MediaPlayer mediaPlayer, long position) {
        mediaPlayer.seekTo(position, 1);
    }

    public static final Intent registerReceiverNotExported(Context context, BroadcastReceiverProxy receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, 4);
    }

    public static final Intent registerReceiverNotExportedOnHandler(Context context, BroadcastReceiverProxy receiver, IntentFilter filter, String broadcastPermission, Handler handler) {
        return context.registerReceiver(receiver, filter, broadcastPermission, handler, 4);
    }

    public static final Intent registerFilterNotExported(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered; it only returns the last sticky broadcast
        // that matches, or null.
        return context.registerReceiver(null, filter, 4);
    }

    public static final VibrationEffect createWaveform(int[] amplitudes, long[] timings) {
        // -1 plays the waveform once without repeating. The platform takes timings first, and both
        // arrays must have the same length.
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }

    public static final void abandonFocus(AudioManager audioManager, AudioFocusRequest focusRequest) {
        audioManager.abandonAudioFocusRequest(focusRequest);
    }
}
