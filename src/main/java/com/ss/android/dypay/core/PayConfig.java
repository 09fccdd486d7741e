/*
 * Configuration holding a fixed set of payment parameter key names and a flag for wrapping
 * parameters.
 */
package com.ss.android.dypay.core;

import android.app.Activity;

import java.util.Map;
import java.util.Set;

import kotlin.collections.SetsKt;

public final class PayConfig {
    public static final Set PAY_PARAM_KEYS = SetsKt.setOf(new String[]{"appid", "partnerid", "prepayid", "package", "pre_entrustweb_id", "payscore_apply_token", "evoke_url"});
    /**
     * Set once by the constructor and read-only afterwards; it is the only constructor argument
     * kept.
     */
    public final boolean wrapParams;

    public PayConfig(Activity activity, Map params, boolean wrapParams) {
        this.wrapParams = wrapParams;
    }
}
