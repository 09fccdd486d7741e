/*
 * Connects a message channel to the HTTP auth handler's companion functions. Each incoming message
 * and its reply are passed, together with the stored api, to the function that op selects, so one
 * instance is bound per op value.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler;

/** Forwards a channel message to one of the companion's handlers, chosen by {@link #op}. */
public final class HttpAuthMessageHandler implements BasicMessageChannel.MessageHandler {
    public final PigeonApiHttpAuthHandler api;
    /**
     * 0 and 1 each pick their own function; any other value uses the remaining one.
     */
    public final int op;

    public HttpAuthMessageHandler(PigeonApiHttpAuthHandler api, int op) {
        this.op = op;
        this.api = api;
    }

    @Override // BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (op) {
            case 0:
                PigeonApiHttpAuthHandler.Companion.a(api, message, reply);
                return;
            case 1:
                PigeonApiHttpAuthHandler.Companion.c(api, message, reply);
                return;
            default:
                PigeonApiHttpAuthHandler.Companion.b(api, message, reply);
                return;
        }
    }
}
