/*
 * Drives the bind-timeout message callback on Robolectric's main looper and checks the client
 * builder's API list. Messages go to a real Handler, and the paused looper is advanced by hand.
 * This lets each delay, and each message's effect on the shared resolution object, be observed
 * step by step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.huawei.hms.api.BindingFailedResolution;
import com.huawei.hms.common.internal.ClientSettings;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HmsBindingTest {
    @Test
    public void bindTimeoutFiresStartFailureOnlyWhenDue() {
        BindingFailedResolution resolution = new BindingFailedResolution();
        Handler handler = new Handler(Looper.getMainLooper(), new BindingTimeoutHandler(resolution, 1));
        // The looper clock is advanced 2999 ms and then 1 ms more, so the effect of message 2 must
        // appear exactly at its 3000 ms delay and not before.
        handler.sendEmptyMessageDelayed(2, 3000);
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(resolution.startResult);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Boolean.FALSE, resolution.startResult);
    }

    @Test
    public void selfDestroyNoticesFailureAndFinishesBridge() {
        BindingFailedResolution resolution = new BindingFailedResolution();
        BindingTimeoutHandler callback = new BindingTimeoutHandler(resolution, 0);
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        // With this callback, message 2 alone leaves bindFailedNoticed false; only the later
        // message 3 sets it and records bridge result code 8.
        handler.sendEmptyMessage(2);
        ShadowLooper.idleMainLooper();
        assertFalse(resolution.bindFailedNoticed);
        handler.sendEmptyMessage(3);
        ShadowLooper.idleMainLooper();
        assertTrue(resolution.bindFailedNoticed);
        assertEquals(8, resolution.bridgeResultCode);
    }

    @Test
    public void builderNamesPushAndCoreApis() {
        Context context = RuntimeEnvironment.getApplication();
        ClientSettings settings = new ClientSettings();
        // Both trailing arguments are null; the test looks only at the API names set on the built
        // client, push first, then core.
        HuaweiPushClient client = (HuaweiPushClient) new HmsClientBuilder().buildClient(context, settings, null, null);
        assertEquals(Arrays.asList("HuaweiPush.API", "Core.API"), client.clientSettings.getApiName());
    }
}
