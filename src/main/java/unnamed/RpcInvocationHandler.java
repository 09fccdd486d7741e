/*
 * Proxy handler that turns each call on a service interface into an RPC request. invoke looks up
 * or builds cached metadata for the called Method, splits off a callback argument if there is one,
 * and works out the type the response should be decoded into. It then runs the configured
 * interceptors and registers an RpcCall with a timeout in the client's call map, keyed by request
 * id. Calls without a callback are serialized, sent and deserialized on the calling thread, and
 * transport is retried while the client allows it. Calls with a callback are handed to the
 * client's handler as a message.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.RpcRequestModifier;
import com.bytedance.rpc.callback.RpcCallback;
import com.bytedance.rpc.callback.RpcInvokeInterceptor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class RpcInvocationHandler implements InvocationHandler {
    public final com.bytedance.rpc.a_2 rpcClient;

    public final Class serviceClass;

    public final RpcConfig config;

    /**
     * Shared by all proxy calls and guarded by synchronizing on itself, so each Method gets
     * exactly one RpcMethod, built the first time it is called.
     */
    public final LinkedHashMap methodCache = new LinkedHashMap();

    public RpcInvocationHandler(Class serviceClass, com.bytedance.rpc.a_2 rpcClient, RpcConfig config) {
        this.serviceClass = serviceClass;
        this.rpcClient = rpcClient;
        this.config = config;
    }

    public final Object invoke(Object proxy, Method originMethod, Object[] args) throws Throwable {
        Object[] callArgs = args;
        RpcConfig invokeConfig = this.config;
        RpcMethod method;
        synchronized(this.methodCache) {
            method = (RpcMethod)this.methodCache.get(originMethod);
            if (method == null) {
                Class owner = this.serviceClass;
                method = new RpcMethod(owner, originMethod);
                this.methodCache.put(originMethod, method);
            }
        }

        Object result = null;
        RpcCallback callback;
        // The callback is taken out only when the method declares one and at least minArgCount
        // arguments were passed; callArgs is one element shorter than args, e.g. 3 arguments leave
        // 2.
        if (method.callbackIndex >= 0 && args != null && args.length >= method.minArgCount) {
            callback = (RpcCallback)args[method.callbackIndex];
            callArgs = new Object[args.length - 1];
            RpcMethod.copyWithout(args, callArgs, method.callbackIndex);
        } else {
            callback = null;
        }

        // A null args array, as passed for a no-argument method, is replaced by the shared static
        // array before callArgs is read below.
        if (callArgs == null) {
            callArgs = com.bytedance.sdk.djx.proguard3.c.d.b;
        }

        Type callbackType = method.callbackType;
        RpcInvocation invocation = new RpcInvocation();
        invocation.config = invokeConfig;
        invocation.method = method;
        invocation.args = callArgs;
        invocation.callback = callback;
        // Each invocation takes the next value of a shared sequence as its request id, which later
        // keys the client's call map.
        invocation.requestId = RpcInvocation.SEQUENCE.next();
        Type realGenericReturnType = com.bytedance.sdk.djx.proguard3.c.f.b(method.javaMethod.getGenericReturnType());
        Type resultType;
        // With a callback, the result type is the first type argument of the callback's declared
        // type, e.g. RpcCallback<User> gives User; a raw callback type gives null.
        if (method.callbackIndex >= 0) {
            Type responseType;
            if (callbackType instanceof ParameterizedType) {
                Type[] typeArguments = ((ParameterizedType)callbackType).getActualTypeArguments();
                if (typeArguments != null && typeArguments.length != 0) {
                    responseType = typeArguments[0];
                } else {
                    responseType = null;
                }
            } else {
                responseType = null;
            }

            // A wildcard gives no concrete type, so take it from the callback's own interface.
            if (responseType instanceof WildcardType) {
                Type[] interfaceTypes = null;
                if (callback != null) {
                    interfaceTypes = callback.getClass().getGenericInterfaces();
                }

                // Only the first generic interface of the callback's runtime class is examined; if
                // it is not parameterized, the wildcard itself stays as the result type.
                if (interfaceTypes != null && interfaceTypes.length > 0 && interfaceTypes[0] instanceof ParameterizedType) {
                    responseType = ((ParameterizedType)interfaceTypes[0]).getActualTypeArguments()[0];
                }
            }

            resultType = responseType;
        } else {
            Type classArg = null;
            // Without a callback, a resolved return type of Object is replaced by a Class
            // argument; the loop keeps the last one, e.g. (String.class, Integer.class) gives
            // Integer.
            if (realGenericReturnType == Object.class && callArgs.length > 0) {
                Object[] candidates = callArgs;
                int count = callArgs.length;

                for(int index = 0; index < count; ++index) {
                    Object candidate = candidates[index];
                    if (candidate instanceof Class) {
                        classArg = (Class)candidate;
                    }
                }
            }

            resultType = classArg != null ? classArg : realGenericReturnType;
        }

        invocation.resultType = resultType;
        com.bytedance.rpc.a_2 client = this.rpcClient;
        // When the check on client.e.c() succeeds, the call stops here with a logged error and
        // returns null, before any interceptor runs or any call is registered.
        if (com.bytedance.sdk.djx.proguard3.c.d.c(client.e.c())) {
            RpcLog.error("did you add any rpc-adapter in your dependence ,no serialize factory found");
            return null;
        } else {
            ArrayList interceptorList = invocation.config.options.interceptors;
            int size = interceptorList.size();
            // The interceptors are copied into an array and run in list order; an exception from
            // one is printed, and the remaining ones still run.
            RpcInvokeInterceptor[] interceptors = new RpcInvokeInterceptor[size];
            if (size > 0) {
                interceptorList.toArray(interceptors);
            }
            for (int index = 0; index < size; index++) {
                RpcInvokeInterceptor interceptor = interceptors[index];
                try {
                    interceptor.invoke(invocation.method.descriptor, invocation);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            int requestId = invocation.requestId;
            com.bytedance.rpc.a_2.f_3.set(requestId);
            ConcurrentHashMap calls = client.a;
            RpcCall call = (RpcCall)calls.get(requestId);
            // Only a request id not yet in the map gets a fresh RpcCall with a started timeout; an
            // existing entry only has its invocation replaced.
            if (call == null) {
                call = new RpcCall();
                call.invocation = invocation;
                calls.put(requestId, call);
                com.bytedance.sdk.djx.proguard3.c.g scheduler = client.b_3;
                RpcInvocation started = call.invocation;
                int startedId = started.requestId;
                RpcRequestModifier modifier = started.config.requestModifier;
                long connectTimeout = modifier.getConnectTimeout();
                long readTimeout = modifier.getReadTimeout();
                long writeTimeout = modifier.getWriteTimeout();
                // Overall timeout: the sum of all three plus a margin, or none if any of them is unset.
                long totalTimeout = connectTimeout > 0L && readTimeout > 0L && writeTimeout > 0L
                        ? connectTimeout + readTimeout + writeTimeout + 100L : 0L;
                // With timeouts of 10000, 20000 and 20000 the total is 50100, while a zero write
                // timeout makes it 0; any earlier timeout object on the call has b() called before
                // it is replaced.
                com.bytedance.sdk.djx.proguard3.c.e previousTimeout = call.timeout;
                if (previousTimeout != null) {
                    previousTimeout.b();
                }
                call.startTime = System.currentTimeMillis();
                call.timeout = new com.bytedance.sdk.djx.proguard3.c.e(scheduler, totalTimeout, 1, startedId, false);
                call.timeout.a();
                ThreadLocal contextHolder = com.bytedance.rpc.a_2.i;
                // The thread's InvokeContext is attached only when its flags are non-zero, and it
                // is then removed from the thread so the next call on this thread does not pick it
                // up.
                if (((InvokeContext)contextHolder.get()).flags != 0) {
                    invocation.context = (InvokeContext)contextHolder.get();
                    contextHolder.remove();
                }
            } else {
                call.invocation = invocation;
            }

            if (invocation.method.callbackIndex < 0) {
                // Synchronous call: serialize, send and deserialize on the calling thread.
                ConcurrentHashMap pending = client.a;
                boolean cleanUp = true;
                String stage = null;
                try {
                    // Blocking calls are refused on the main looper's thread; the exception is
                    // caught below with stage still null, so the error gets a null source.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        throw new RuntimeException("should not call client method in the UI thread!");
                    }
                    // stage names the step in progress, so the catch block can label the error as
                    // serialize, transport or deserialize.
                    stage = "serialize";
                    call.request = client.h(invocation);
                    call.serializedTime = System.currentTimeMillis();
                    // The call may already be marked failed, so its state is checked after each
                    // step and the recorded error is thrown.
                    if (call.isFailed()) {
                        throw call.error;
                    }
                    stage = "transport";
                    com.bytedance.sdk.djx.proguard3.d.h response;
                    // Each transport failure is wrapped with source "transport" and recorded on
                    // the call; the loop tries again only while client.d_3.a(call) returns true.
                    while (true) {
                        try {
                            response = client.d_3.b(call).a(com.bytedance.rpc.a_2.g(call));
                            result = response;
                            break;
                        } catch (Throwable e) {
                            if (call.isFailed()) {
                                throw call.error;
                            }
                            RpcExceptionBuilder builder = RpcException.from(e);
                            builder.source = "transport";
                            builder.requestId = requestId;
                            call.fail(builder.build());
                            if (!client.d_3.a(call)) {
                                throw call.error;
                            }
                        }
                    }
                    if (call.isFailed()) {
                        throw call.error;
                    }
                    stage = "deserialize";
                    call.transportedTime = System.currentTimeMillis();
                    // result already holds the raw response, so if deserialization throws, the
                    // catch block attaches that response to the error's tags.
                    result = client.b(invocation, response);
                    return result;
                } catch (Exception e) {
                    RpcExceptionBuilder builder = RpcException.from(e);
                    builder.requestId = requestId;
                    if (result != null) {
                        builder.tags.put(com.bytedance.sdk.djx.proguard3.d.h.class, result);
                    }
                    RpcException error;
                    // An existing RpcException is kept, but its code, request id, tags and source
                    // are overwritten from the builder; its source becomes the stage only when
                    // getResource() is empty.
                    if (e instanceof RpcException) {
                        error = (RpcException)e;
                        if (TextUtils.isEmpty(error.getResource())) {
                            builder.source = stage;
                        }
                        error.mCode = builder.code;
                        error.mRequestId = builder.requestId;
                        error.mTags = builder.tags;
                        error.mSource = builder.source;
                    } else {
                        builder.source = stage;
                        error = builder.build();
                    }
                    // For a call not yet failed, cleanup is left to client.c(error, true, false),
                    // so the finally block neither removes the map entry nor calls finish().
                    if (!call.isFailed()) {
                        cleanUp = false;
                        client.c(error, true, false);
                    }
                    throw error;
                } finally {
                    // After a success, or a failure already recorded on the call, the entry is
                    // removed from the call map and the call is finished.
                    if (cleanUp) {
                        pending.remove(Integer.valueOf(requestId));
                        call.finish();
                    }
                }
            }

            // Asynchronous call: hand the request over to the client's handler.
            client.c.obtainMessage(2, requestId, 0).sendToTarget();
            // result is still null on this path, so an asynchronous call always returns null to
            // the proxy caller.
            return result;
        }
    }
}
