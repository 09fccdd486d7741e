// Stand-in for the DJX SDK's preload callback.
package com.bytedance.sdk.djx.core.vod;

public interface IPreloadCallback<T> {
    void onPreloadResult(T item, boolean success, long cachedBytes);
}
