package com.ss.android.dypay.api;

import org.json.JSONObject;

/** Receives every event the cashier reports, with its parameters. */
public interface IDyPayEventCallback {
    void onEvent(String event, JSONObject params);
}
