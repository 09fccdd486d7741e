package com.bytedance.sdk.djx.proguard3.c;

import java.util.Collection;

/**
 * Collection helpers of the RPC layer.
 */
public final class d {
    public static final Object[] b = new Object[0];

    private d() {
    }

    /** True for a null or empty collection. */
    public static boolean c(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
