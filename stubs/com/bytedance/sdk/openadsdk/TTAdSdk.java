// Stand-in for the CSJ/GroMore ad SDK entry point: no ad network runs. init records the config; start keeps the
// app's callback until whoever plays the ad network calls deliverStart, which decides whether the SDK is ready.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static TTAdConfig config;
    public static Callback pendingStart;
    private static boolean ready;
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return adConfig.getAppId() != null && !adConfig.getAppId().isEmpty();
    }

    public static boolean isInitSuccess() {
        return config != null;
    }

    public static void start(Callback callback) {
        pendingStart = callback;
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** The network's answer to start: success makes the SDK ready, failure leaves it not ready. */
    public static void deliverStart(boolean success, int code, String msg) {
        Callback callback = pendingStart;
        pendingStart = null;
        ready = success;
        if (callback == null) return;
        if (success) callback.success();
        else callback.fail(code, msg);
    }

    /** Back to a fresh process: nothing initialised, nothing requested. */
    public static void reset() {
        config = null;
        pendingStart = null;
        ready = false;
        adManager.reset();
    }
}
