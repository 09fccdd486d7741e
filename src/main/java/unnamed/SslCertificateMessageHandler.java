/*
 * Routes each message from one channel to a static handler on PigeonApiSslCertificate.Companion,
 * chosen by the channelIndex fixed at construction. Each channel gets its own instance sharing the
 * same api.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;

public final class SslCertificateMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int channelIndex;
    public final PigeonApiSslCertificate api;

    public SslCertificateMessageHandler(PigeonApiSslCertificate api, int channelIndex) {
        this.channelIndex = channelIndex;
        this.api = api;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Indexes 0 to 3 go to e, c, b and d; any other value, including a negative one, falls
        // through to a. The message and reply pass through unchanged.
        switch (this.channelIndex) {
            case 0:
                PigeonApiSslCertificate.Companion.e(api, message, reply);
                return;
            case 1:
                PigeonApiSslCertificate.Companion.c(api, message, reply);
                return;
            case 2:
                PigeonApiSslCertificate.Companion.b(api, message, reply);
                return;
            case 3:
                PigeonApiSslCertificate.Companion.d(api, message, reply);
                return;
            default:
                PigeonApiSslCertificate.Companion.a(api, message, reply);
                return;
        }
    }
}
