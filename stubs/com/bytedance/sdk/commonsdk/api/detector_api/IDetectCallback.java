// Stand-in for the ByteDance detector API's asynchronous detection callback.
package com.bytedance.sdk.commonsdk.api.detector_api;

public interface IDetectCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
