// Stand-in for the Flutter embedding: a method name with its arguments (null, a Map or any value).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The value under key when the arguments are a map, else null. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) return null;
        if (!(arguments instanceof Map)) throw new ClassCastException("arguments are not a map: " + arguments);
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
