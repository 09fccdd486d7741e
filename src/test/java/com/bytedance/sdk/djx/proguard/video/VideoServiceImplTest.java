/*
 * Loads the video service by its class name, builds its player and drives it with Robolectric's
 * ShadowMediaPlayer, which knows only the durations the test registers for each data source. Time
 * moves only when the main looper is idled, so each idleMainLooper call is the point where
 * preparing, progress and seeks take effect. The first test plays a file path: a start that waits
 * for a surface, preparation, progress reports, a seek, a pause and two error-code checks. The
 * second plays an asset descriptor with an offset and then starts again after a stop.
 */
package com.bytedance.sdk.djx.proguard.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.core.vod.IVideoListener;
import com.bytedance.sdk.djx.core.vod.IVideoService;
import com.bytedance.sdk.djx.core.vod.player.AbstractPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video file is played by Robolectric's MediaPlayer, told its length by the test. */
@RunWith(RobolectricTestRunner.class)
public class VideoServiceImplTest {
    @Test
    public void playsALocalFileThroughTheServiceLoadedByName() throws Exception {
        DJXSdk.init(RuntimeEnvironment.getApplication(), "5461000");
        String path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ep1.mp4").getAbsolutePath();
        // The file is never written, so the 60 000 ms entry registered for its path is all the
        // shadow player has to go on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The service is built through its no-argument constructor and used only through
        // IVideoService.
        IVideoService service = (IVideoService) Class.forName("com.bytedance.sdk.djx.proguard.video.VideoServiceImpl")
                .getDeclaredConstructor().newInstance();
        service.init();
        AbstractPlayer player = service.createTTPlayer(RuntimeEnvironment.getApplication());
        player.initPlayer();
        List<Long> positions = new ArrayList<>();
        List<String> events = new ArrayList<>();
        // Records the callbacks in the order they arrive; onDurationChange collects the position
        // values reported during playback.
        player.setVideoListener(new IVideoListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onCompletion() {
                events.add("completed");
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }

            @Override
            public void onDurationChange(long position) {
                positions.add(position);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }
        });

        player.setDataSource(path, new HashMap<>());
        player.start();
        ShadowLooper.idleMainLooper();
        // Without a surface the start waits.
        assertFalse(player.isPlaying());
        // A null surface still counts as set and lets the waiting start go ahead; by then the
        // listener must have seen exactly one prepared event and no error.
        player.setSurface((Surface) null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("prepared"), events);
        assertTrue(player.isPlaying());
        // The duration is the 60 000 ms registered for this path.
        assertEquals(60_000L, player.getDuration());

        // Two seconds of looper time move the shadow clock, so the position reaches at least 2 000
        // ms and at least one progress report arrives.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(player.getCurrentPosition() >= 2_000L);
        assertFalse(positions.isEmpty());

        // The seek takes effect only after the looper runs, so the position is checked after
        // idling.
        player.seekTo(30_000L);
        ShadowLooper.idleMainLooper();
        assertTrue(player.getCurrentPosition() >= 30_000L);

        player.pause();
        assertFalse(player.isPlaying());
        // After a pause the player reports state 2.
        assertEquals(2, player.getPlayerState());
        // The report count is taken after the pause, and one more second of looper time must add
        // no report, which shows reporting stops while paused.
        int reports = positions.size();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(reports, positions.size());

        // The service counts code -9990 as retryable but not as a codec error.
        assertTrue(service.isErrorRetryable(-9990));
        assertFalse(service.isErrorCodec(-9990));
        player.release();
    }

    @Test
    public void playsAnAssetFromItsOffsetAndAgainAfterAStop() throws Exception {
        // The asset covers bytes 100 to 249 of a 300-byte file. The shadow source is keyed by the
        // same descriptor, offset and length, so setDataSource(asset) has to pass all three
        // through for the 10 000 ms entry to be found.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assets.bin");
        Files.write(file.toPath(), new byte[300]);
        AssetFileDescriptor asset = new AssetFileDescriptor(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 100, 150);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(asset.getFileDescriptor(), 100, 150),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        IVideoService service = (IVideoService) Class.forName("com.bytedance.sdk.djx.proguard.video.VideoServiceImpl")
                .getDeclaredConstructor().newInstance();
        service.init();
        AbstractPlayer player = service.createTTPlayer(RuntimeEnvironment.getApplication());
        player.initPlayer();
        // Here the surface is set before the source, so the start can play as soon as the looper
        // runs.
        player.setSurface((Surface) null);
        player.setDataSource(asset);
        player.start();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(10_000L, player.getDuration());

        // A start after stop must bring playback back without a new setDataSource.
        player.stop();
        assertFalse(player.isPlaying());
        player.start();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        player.release();
    }
}
