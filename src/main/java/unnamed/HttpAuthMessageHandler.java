package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler;

/** Forwards a channel message to one of the companion's handlers, chosen by {@link #op}. */
public final class HttpAuthMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * The same api instance is passed to whichever companion handler runs.
     */
    public final PigeonApiHttpAuthHandler api;
    public final int op;

    public HttpAuthMessageHandler(PigeonApiHttpAuthHandler pigeonApiHttpAuthHandler, int i) {
        this.op = i;
        api = pigeonApiHttpAuthHandler;
    }

    @Override // BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Op 0 calls the companion's a and op 1 calls c. Every other value falls through to b, not
        // only 2, so an unexpected op still gets a reply path.
        switch (op) {
            case 0:
                PigeonApiHttpAuthHandler.Companion companion = PigeonApiHttpAuthHandler.Companion;
                PigeonApiHttpAuthHandler handlerApi = api;
                companion.a(handlerApi, obj, reply);
                return;
            case 1:
                PigeonApiHttpAuthHandler.Companion companion2 = PigeonApiHttpAuthHandler.Companion;
                PigeonApiHttpAuthHandler handlerApi2 = api;
                companion2.c(handlerApi2, obj, reply);
                return;
            default:
                PigeonApiHttpAuthHandler.Companion companion3 = PigeonApiHttpAuthHandler.Companion;
                PigeonApiHttpAuthHandler handlerApi3 = api;
                companion3.b(handlerApi3, obj, reply);
                return;
        }
    }
}
