/*
 * Client builder for the HMS framework that writes the push and core API names into the client
 * settings and then constructs a HuaweiPushClient from the same context, settings and callbacks.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

import java.util.Arrays;

public final class HmsClientBuilder extends AbstractClientBuilder {
    @Override
    public final AnyClient buildClient(
        Context context,
        ClientSettings settings,
        BaseHmsClient.OnConnectionFailedListener connectionFailedListener,
        BaseHmsClient.ConnectionCallbacks connectionCallbacks
    ) {
        // This changes the caller's settings object before it is handed to the new client.
        settings.setApiName(Arrays.asList("HuaweiPush.API", "Core.API"));
        return new HuaweiPushClient(context, settings, connectionFailedListener, connectionCallbacks);
    }
}
