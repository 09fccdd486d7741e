// Stand-in for the Flutter embedding: messages stay objects here, so a codec only names the encoding.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
