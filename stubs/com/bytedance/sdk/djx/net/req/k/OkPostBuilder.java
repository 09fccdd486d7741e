// Stand-in for the DJX SDK's form POST over OkHttp: a 2xx answer is a success, anything else an error.
package com.bytedance.sdk.djx.net.req.k;

import com.bytedance.sdk.djx.net.cb.NetCallback;
import com.bytedance.sdk.djx.net.req.NetBuilder;
import com.bytedance.sdk.djx.net.req.NetResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkPostBuilder extends NetBuilder {
    static final OkHttpClient client = new OkHttpClient();
    public final Map<String, String> params = new LinkedHashMap<>();

    public OkPostBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    @Override
    public void go(NetCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onNetError(OkPostBuilder.this, -1, e.toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    callback.onNetSuccess(OkPostBuilder.this, new NetResponse(response.code(), text));
                } else {
                    callback.onNetError(OkPostBuilder.this, response.code(), response.message(), null);
                }
            }
        });
    }
}
