/*
 * Checks two groups of MediaCompat helpers under Robolectric. Both receiver registration methods
 * must register with Context.RECEIVER_NOT_EXPORTED. The three seek helpers must pass SEEK_CLOSEST,
 * SEEK_PREVIOUS_SYNC and SEEK_NEXT_SYNC to MediaPlayer.seekTo(long, int).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;

import com.byazt.xf.BroadcastReceiverProxy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MediaCompatTest {
    @Test
    public void receiversAreRegisteredNotExported() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty receiver is enough, as only the registration flags are read.
        BroadcastReceiverProxy receiver = new BroadcastReceiverProxy() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        MediaCompat.registerReceiverNotExported(app, receiver, new IntentFilter("a.ACTION"));
        // The handler variant gets null for both trailing arguments and must still register.
        MediaCompat.registerReceiverNotExportedOnHandler(app, receiver, new IntentFilter("b.ACTION"), null, null);
        List<ShadowApplication.Wrapper> registered = shadowOf(app).getRegisteredReceivers();
        // One registration per call, and each must carry the not-exported flag.
        assertEquals(2, registered.size());
        for (ShadowApplication.Wrapper wrapper : registered) {
            assertEquals(Context.RECEIVER_NOT_EXPORTED, wrapper.flags);
        }
    }

    @Test
    public void seeksUseTheNamedModes() {
        List<Integer> modes = new ArrayList<>();
        // seekTo records the mode instead of seeking, so the player needs no media source.
        MediaPlayer player = new MediaPlayer() {
            @Override
            public void seekTo(long msec, int mode) {
                modes.add(mode);
            }
        };
        MediaCompat.seekClosest(player, 10);
        MediaCompat.seekPreviousSync(player, 10);
        MediaCompat.seekNextSync(player, 10);
        // The list order follows the three calls, so each helper is matched to its own mode.
        assertEquals(List.of(MediaPlayer.SEEK_CLOSEST, MediaPlayer.SEEK_PREVIOUS_SYNC, MediaPlayer.SEEK_NEXT_SYNC), modes);
    }
}
