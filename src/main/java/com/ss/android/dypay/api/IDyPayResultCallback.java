package com.ss.android.dypay.api;

import java.util.Map;

/** Receives the pay result map {resultCode, errorMsg, extraParams}. */
public interface IDyPayResultCallback {
    void onResult(Map<String, ?> result);
}
