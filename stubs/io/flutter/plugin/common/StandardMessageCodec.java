// Stand-in for the Flutter embedding: the standard codec (null, booleans, numbers, strings, lists, maps).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
