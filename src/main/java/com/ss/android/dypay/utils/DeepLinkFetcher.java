/*
 * Handles the response to a deep-link prefetch request. On success it parses the JSON and, when
 * code is 0, stores a non-empty data.deep_link in DyPayUtils.marketDyScheme. It then reports a
 * success event that carries the current scheme. On failure it reports a failure event. Both paths
 * tag their events as prefetch on the current payment session.
 */
package com.ss.android.dypay.utils;

import org.json.JSONObject;

import com.ss.android.dypay.base.PaymentSession;
import com.ss.android.dypay.miniapplog.DyPayUtils;

import unnamed.ResultCallback;
import unnamed.PayEventReporter;

public final class DeepLinkFetcher implements ResultCallback {
    @Override public final void onFailure() {
        try {
            JSONObject event = new JSONObject();
            event.put("result", "0");
            event.put("is_prefetch", "1");
            PayEventReporter.sendEvent(PaymentSession.current, "out_wallet_cashier_fetch_deeplink_result", event);
        } catch (Throwable thrown) {
            // Checked exceptions from building the event escape unchecked through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override public final void onSuccess(String response) {
        try {
            // A null response throws here and is rethrown, so no event is sent.
            response.getClass();

            try {
                JSONObject json = new JSONObject(response);
                // optInt returns 0 when code is missing, so a response with only a data object is
                // treated as a success.
                if (json.optInt("code") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    String deepLink;
                    if (data != null) {
                        // optString returns an empty string when deep_link is absent, and the
                        // length check below turns that into null.
                        deepLink = data.optString("deep_link");
                    } else {
                        deepLink = null;
                    }

                    if (deepLink != null) {
                        if (deepLink.length() <= 0) {
                            deepLink = null;
                        }

                        if (deepLink != null) {
                            DyPayUtils.marketDyScheme = deepLink;
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // Parse errors are swallowed, so result is reported as 1 even for non-JSON or non-zero
            // code; the scheme then keeps its previous value.
            JSONObject event = new JSONObject();
            event.put("result", "1");
            event.put("is_prefetch", "1");
            event.put("market_dy_scheme", DyPayUtils.marketDyScheme);
            PayEventReporter.sendEvent(PaymentSession.current, "out_wallet_cashier_fetch_deeplink_result", event);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
