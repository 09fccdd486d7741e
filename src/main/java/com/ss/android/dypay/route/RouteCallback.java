package com.ss.android.dypay.route;

/** Outcome of opening Douyin from the cashier: a(message) when it failed, b() when it opened. */
public interface RouteCallback {
    void a(String message);

    void b();
}
