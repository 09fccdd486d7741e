// Stand-in for the Flutter embedding: method calls over a BinaryMessenger. A reply is the codec's envelope as a
// list: [value] for success, [code, message, details] for an error, null for not implemented.
package io.flutter.plugin.common;

import android.util.Log;
import java.util.Arrays;
import java.util.List;

public class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    /**
     * Unlike the embedding, which defaults to StandardMethodCodec and passes encoded bytes, this
     * channel takes no codec and hands the MethodCall object itself to the messenger.
     */
    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, resultOf(reply));
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + name, "Failed to handle method call", e);
                reply.reply(Arrays.asList("error", e.getMessage(), null));
            }
        });
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else if (((List<?>) reply).size() == 1) {
                callback.success(((List<?>) reply).get(0));
            } else {
                List<?> error = (List<?>) reply;
                callback.error((String) error.get(0), (String) error.get(1), error.get(2));
            }
        });
    }

    /** A Result that answers through reply once; a second answer is an error, as in the embedding. */
    static Result resultOf(BinaryMessenger.BinaryReply reply) {
        return new Result() {
            private boolean done;

            private void answer(Object envelope) {
                if (done) throw new IllegalStateException("Reply already submitted");
                done = true;
                reply.reply(envelope);
            }

            @Override
            public void success(Object result) {
                answer(Arrays.asList(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer(Arrays.asList(errorCode, errorMessage, errorDetails));
            }

            @Override
            public void notImplemented() {
                answer(null);
            }
        };
    }
}
