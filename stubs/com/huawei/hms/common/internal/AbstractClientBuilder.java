// Stand-in for the HMS client builder base (com.huawei.hms.common.internal.AbstractClientBuilder).
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class AbstractClientBuilder {
    public abstract AnyClient buildClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener connectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks);
}
