// Stand-in for HMS Core's API client (com.huawei.hms.api.HuaweiApiClientImpl). The connection to HMS
// Core is not rebuilt: the client keeps the resolve result it is handed back, for whoever plays HMS
// Core (a test) to read.
package com.huawei.hms.api;

import com.huawei.hms.support.api.ResolveResult;

public class HuaweiApiClientImpl {
    public ResolveResult resolveResult;

    /** Hands a resolve result back to the client (called from a posted task). */
    public static void a(HuaweiApiClientImpl client, ResolveResult result) {
        client.resolveResult = result;
    }

    /** Same hand-back as {@link #a}, reached from the other task runner. */
    public static void b(HuaweiApiClientImpl client, ResolveResult result) {
        client.resolveResult = result;
    }
}
