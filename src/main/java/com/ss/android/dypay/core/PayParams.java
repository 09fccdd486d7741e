/*
 * Immutable holder that bundles the calling activity, the raw payment parameter map and its
 * extracted keys, plus a fixed set of parameter names to ignore.
 */
package com.ss.android.dypay.core;

import android.app.Activity;

import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

import unnamed.PaymentKeys;

public final class PayParams {
    /**
     * Kotlin setOf yields a read-only set, so these names cannot change.
     */
    public static final Set IGNORED_PARAM_KEYS = SetsKt.setOf(new String[]{"noncestr", "sign", "epccdata"});
    public final Activity activity;
    public final Map params;
    public final PaymentKeys keys;

    public PayParams(Activity activity, Map params, PaymentKeys keys) {
        this.activity = activity;
        this.params = params;
        this.keys = keys;
    }
}
