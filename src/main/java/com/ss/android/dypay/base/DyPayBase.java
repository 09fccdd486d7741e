/*
 * Holds one shared Kotlin lazy value, built by StackSupplier on first access.
 */
package com.ss.android.dypay.base;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class DyPayBase {
    public static final Lazy lazyValue = LazyKt.lazy(StackSupplier.INSTANCE);
}
