/*
 * Handles a payment result for a PayLauncher. Each result map goes first to the launcher's own
 * callback, then its result code and error message are reported as an event on the launcher's
 * session. Next it resolves the launcher's login option, looking it up by app and partner ID and
 * caching it on the launcher when missing. The shared app log is flushed when that option's config
 * asks for it.
 */
package com.ss.android.dypay.core;

import com.ss.android.dypay.api.IDyPayResultCallback;
import com.ss.android.dypay.base.PaymentSession;
import com.ss.android.dypay.base.ToBAppLogImpl;
import com.ss.android.dypay.miniapplog.DyPayUtils;

import java.util.Map;

import org.json.JSONObject;

import unnamed.DyPayStore;
import unnamed.LoginOption;
import unnamed.PayEventReporter;
import unnamed.PaymentKeys;

public final class PayResultCallback implements IDyPayResultCallback {
    public final PayLauncher owner;

    public PayResultCallback(PayLauncher owner) {
        this.owner = owner;
    }

    @Override 
    public final void onResult(Map map) {
        // A null map throws NullPointerException here, before any forwarding or reporting.
        map.getClass();
        PayLauncher launcher = this.owner;
        IDyPayResultCallback callback = launcher.getCallback();
        if (callback != null) {
            callback.onResult(map);
        }

        PaymentSession session = launcher.getSession();
        JSONObject event = new JSONObject();
        Object code = map.get("resultCode");

        try {
            // A failed put leaves the key out, and the event is still sent.
            event.put("code", code);
        } catch (Exception ignored) {
        }

        Object msg = map.get("errorMsg");

        try {
            event.put("msg", msg);
        } catch (Exception ignored) {
        }

        PayEventReporter.sendEvent(session, "out_wallet_rd_dy_pay_result_callback", event);
        LoginOption loginOption = launcher.getLoginOption();
        if (loginOption == null) {
            PaymentKeys keys = launcher.getKeys();
            // The lookup result is stored on the launcher, so later results skip the lookup; it
            // may still be null.
            loginOption = DyPayStore.loginOptionFor(keys.appId, keys.partnerId);
            launcher.setLoginOption(loginOption);
        }

        // Flushing requires both a resolved option and an existing app log instance.
        if (loginOption != null && loginOption.config().flushAppLog) {
            ToBAppLogImpl appLog = DyPayUtils.appLogImpl;
            if (appLog != null) {
                appLog.flush();
            }
        }
    }
}
