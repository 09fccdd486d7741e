package unnamed;

import com.bytedance.rpc.callback.RpcCallback;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * What the RPC layer needs of one service method: its name, and where its callback parameter is
 * (callbackIndex -1 for a synchronous method).
 */
public final class RpcMethod {
    public final Method javaMethod;
    public final String descriptor;
    public final int callbackIndex;
    public final int minArgCount;
    public final Type callbackType;

    public RpcMethod(Class owner, Method method) {
        this.javaMethod = method;
        this.descriptor = owner.getName() + "." + method.getName();
        Class<?>[] parameters = method.getParameterTypes();
        int index = -1;
        for (int i = parameters.length - 1; i >= 0; i--) {
            if (RpcCallback.class.isAssignableFrom(parameters[i])) {
                index = i;
                break;
            }
        }
        this.callbackIndex = index;
        this.minArgCount = parameters.length;
        this.callbackType = index >= 0 ? method.getGenericParameterTypes()[index] : null;
    }

    /** Copies src into dst leaving out the element at skip. */
    public static void copyWithout(Object[] src, Object[] dst, int skip) {
        System.arraycopy(src, 0, dst, 0, skip);
        System.arraycopy(src, skip + 1, dst, skip, src.length - skip - 1);
    }
}
