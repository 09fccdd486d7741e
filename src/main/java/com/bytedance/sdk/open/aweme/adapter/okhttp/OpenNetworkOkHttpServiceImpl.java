/*
 * Provides the network service through OkHttp: the first newCall builds one default OkHttpClient,
 * every later call reuses it, and each request is wrapped in an OpenOkHttpNetCall.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp;

import com.bytedance.sdk.open.aweme.core.OpenNetworkService;
import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall;
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest;

import okhttp3.OkHttpClient;

public class OpenNetworkOkHttpServiceImpl implements OpenNetworkService {
    private OkHttpClient mOkHttpClient = null;

    @Override
    public IOpenHostNetCall newCall(OpenHostRequest hostReq) {
        OkHttpClient client;
        if (mOkHttpClient != null) {
            client = mOkHttpClient;
        } else {
            client = mOkHttpClient = new OkHttpClient.Builder().build();
        }
        return new OpenOkHttpNetCall(client, hostReq);
    }
}
