// Stand-in for the Flutter embedding: the engine's messenger. Channels of the app register here; whoever plays the
// Dart side (the start command or a test) sets itself with setDartSide and calls dispatch.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    /** The Dart side: receives what the app sends on any channel and may answer it. */
    public interface DartSide {
        void onMessage(String channel, Object message, BinaryReply reply);
    }

    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private DartSide dartSide;

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void setDartSide(DartSide dartSide) {
        this.dartSide = dartSide;
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : ignored -> { };
        if (dartSide == null) reply.reply(null);
        else dartSide.onMessage(channel, message, reply);
    }

    /** A message from the Dart side to the app's handler of channel; with no handler, the reply is null. */
    public void dispatch(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) reply.reply(null);
        else handler.onMessage(message, reply);
    }
}
