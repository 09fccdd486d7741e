// Stand-in for the Flutter embedding (no registry serves it): messages pass between the app and the Dart side
// as objects, not bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    /** Sets (or, with null, clears) the app-side handler of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Sends a message from the app to the Dart side; the reply is null when nothing answers there. */
    void send(String channel, Object message, BinaryReply callback);
}
