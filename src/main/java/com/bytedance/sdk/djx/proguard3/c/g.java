package com.bytedance.sdk.djx.proguard3.c;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.a_2;

/**
 * Scheduler of an RPC client: a call whose time runs out (message 1) fails with code 408; a
 * deserialized response (message 5, request id in arg1) is handed to the call's callback.
 */
public final class g extends Handler {
    private final a_2 client;

    public g(Looper looper, a_2 client) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5) {
            client.d(msg.arg1, msg.obj);
            return;
        }
        RpcException error = new RpcException(408, "rpc timeout", null);
        error.mRequestId = msg.arg1;
        error.mSource = "timeout";
        client.c(error, true, true);
    }
}
