// Stand-in for the ByteDance common SDK's supplier of a fresh token API configuration.
package com.bytedance.sdk.commonsdk.api;

import com.bytedance.sdk.djx.net.api.TokenApiConfig;

public interface IGetNewTokenApiConfigCallback {
    TokenApiConfig getNewTokenApiConfig();
}
