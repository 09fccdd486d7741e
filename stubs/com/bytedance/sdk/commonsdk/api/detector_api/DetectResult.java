// Stand-in for the ByteDance detector API's result: success, code and the detected data.
package com.bytedance.sdk.commonsdk.api.detector_api;

public class DetectResult<T> {
    public final boolean success;
    public final int code;
    public final T data;

    public DetectResult(boolean success, int code, T data) {
        this.success = success;
        this.code = code;
        this.data = data;
    }
}
