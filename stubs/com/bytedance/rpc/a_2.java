// Stand-in for the ByteDance RPC library's client: keeps the calls in flight (a), their timeout
// scheduler (b_3), the handler that runs asynchronous calls (c), the transport (d_3) and the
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

public class a_2 {
    public interface Serializer {
        String serialize(RpcInvocation invocation) throws Exception;

        Object deserialize(String body, Type type) throws Exception;
    }

    public interface Connection {
        h a(RpcRequest request) throws Exception;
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
                if (msg.what == 2) runAsync(msg.arg1);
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

    private void runAsync(int requestId) {
        RpcCall call = a.get(requestId);
        if (call == null) return;
        String stage = "serialize";
        try {
            call.request = h(call.invocation);
            call.serializedTime = System.currentTimeMillis();
            stage = "transport";
            h response;
            while (true) {
                try {
                    response = d_3.b(call).a(call.request);
                    break;
                } catch (Exception e) {
                    if (!d_3.a(call)) throw e;
                }
            }
            call.transportedTime = System.currentTimeMillis();
            stage = "deserialize";
            Object result = b(call.invocation, response);
            if (a.remove(requestId) == null) return;
            call.finish();
            new Handler(Looper.getMainLooper()).post(() -> call.invocation.callback.onSuccess(result));
        } catch (Exception e) {
            RpcException error = RpcException.from(e).build();
            error.mRequestId = requestId;
            if (error.mSource == null) error.mSource = stage;
            c(error, true, true);
        }
    }
}
