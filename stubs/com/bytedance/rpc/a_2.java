// Stand-in for the ByteDance RPC library's client: keeps the calls in flight (a), their timeout
// scheduler (b_3), the handler that sends asynchronous calls (c), the transport (d_3) and the
// serializers (e). The transport and serializers are the outside parties: whoever builds the client
// (the start or a test) hands them in.
package com.bytedance.rpc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.djx.proguard3.c.g;
import com.bytedance.sdk.djx.proguard3.d.h;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.InvokeContext;
import unnamed.RpcCall;
import unnamed.RpcInvocation;
import unnamed.RpcRequest;
import unnamed.RpcResponseCallback;

public class a_2 {
    public interface Serializer {
        String serialize(RpcInvocation invocation) throws Exception;

        Object deserialize(String body, Type type) throws Exception;
    }

    public interface Connection {
        h a(RpcRequest request) throws Exception;

        /** Sends an asynchronous call's request; the answer or the failure goes to the callback. */
        default void a(RpcRequest request, com.bytedance.sdk.djx.proguard3.d.a_2 callback) {
            h response;
            try {
                response = a(request);
            } catch (Exception e) {
                callback.a(e);
                return;
            }
            callback.a(response);
        }
    }

    public interface Transport {
        /** The connection a call is sent over. */
        Connection b(RpcCall call);

        /** Whether a failed call is sent again. */
        boolean a(RpcCall call);
    }

    public static final class Serializers {
        final List<Serializer> list;

        Serializers(List<Serializer> list) {
            this.list = list;
        }

        public List<Serializer> c() {
            return list;
        }
    }

    /** Request id of the call being made on this thread. */
    public static final ThreadLocal<Integer> f_3 = new ThreadLocal<>();
    public static final ThreadLocal<InvokeContext> i = ThreadLocal.withInitial(InvokeContext::new);

    public final ConcurrentHashMap<Integer, RpcCall> a = new ConcurrentHashMap<>();
    public final g b_3;
    public final Handler c;
    public final Transport d_3;
    public final Serializers e;

    public a_2(Transport transport, List<Serializer> serializers) {
        HandlerThread thread = new HandlerThread("rpc");
        thread.start();
        d_3 = transport;
        e = new Serializers(serializers);
        b_3 = new g(thread.getLooper(), this);
        c = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                RpcCall call = a.get(msg.arg1);
                if (msg.what == 2) runAsync(msg.arg1);
                // A response that reached the main thread is deserialized on this thread instead.
                if (msg.what == 4 && call != null) new RpcResponseCallback(a_2.this, call, msg.arg1).a((h) msg.obj);
            }
        };
    }

    public static RpcRequest g(RpcCall call) {
        return call.request;
    }

    /** Serializes the invocation. */
    public RpcRequest h(RpcInvocation invocation) throws Exception {
        return new RpcRequest(invocation.requestId, invocation.method.descriptor, e.list.get(0).serialize(invocation));
    }

    /** Reads the response as the invocation's result type; a status other than 2xx is an HTTP error. */
    public Object b(RpcInvocation invocation, h response) throws Exception {
        if (response.code < 200 || response.code >= 300) {
            throw new RpcException(response.code, "http " + response.code, null);
        }
        return e.list.get(0).deserialize(response.body, invocation.resultType);
    }

    /** Fails the call of error.mRequestId; an asynchronous call's callback hears of it on the main thread. */
    public void c(RpcException error, boolean finish, boolean notify) {
        RpcCall call = a.remove(error.mRequestId);
        if (call == null) return;
        call.fail(error);
        call.finish();
        if (call.invocation.callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> call.invocation.callback.onFailure(call.error));
        }
    }

    /** Hands the response of requestId to its asynchronous call's callback on the main thread. */
    public void d(int requestId, Object result) {
        RpcCall call = a.remove(requestId);
        if (call == null) return;
        call.finish();
        new Handler(Looper.getMainLooper()).post(() -> call.invocation.callback.onSuccess(result));
    }

    /** Serializes an asynchronous call and sends it; RpcResponseCallback takes the answer from there. */
    private void runAsync(int requestId) {
        RpcCall call = a.get(requestId);
        if (call == null) return;
        RpcResponseCallback callback = new RpcResponseCallback(this, call, requestId);
        try {
            call.request = h(call.invocation);
            call.serializedTime = System.currentTimeMillis();
        } catch (Exception e) {
            callback.a(e);
            return;
        }
        d_3.b(call).a(call.request, callback);
    }
}
