// Stand-in for the Flutter embedding's KeyEventChannel: a(...) reads the framework's reply to a key event
// ({"handled": bool}; no reply counts as not handled) and hands the outcome to the response handler.
package io.flutter.embedding.engine.systemchannels;

import java.util.Map;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }

    public static void a(EventResponseHandler handler, Object reply) {
        boolean handled = reply instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) reply).get("handled"));
        handler.onFrameworkResponse(handled);
    }
}
