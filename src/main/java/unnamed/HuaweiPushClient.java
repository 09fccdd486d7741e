/*
 * A push client that only hands its context, client settings and both connection listeners to
 * BaseHmsClient, which does all connecting and reporting.
 */
package unnamed;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

/**
 * The push client that HmsClientBuilder builds; everything comes from BaseHmsClient.
 */
public final class HuaweiPushClient extends BaseHmsClient {
    public HuaweiPushClient(Context context, ClientSettings settings, OnConnectionFailedListener connectionFailedListener, ConnectionCallbacks connectionCallbacks) {
        super(context, settings, connectionFailedListener, connectionCallbacks);
    }
}
