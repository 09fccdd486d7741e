// Stand-in for the DJX SDK's start error codes: every start failure message maps to the generic code.
package com.bytedance.sdk.djx.net.utils;

public final class StartError {
    public static final int GENERIC = -1;

    private StartError() {
    }

    public static int code(String message) {
        return GENERIC;
    }
}
