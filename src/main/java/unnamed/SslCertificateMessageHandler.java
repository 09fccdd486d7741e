package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;

/**
 * Each instance serves one channel, and channelIndex fixes which companion handler decodes its
 * messages and sends the reply.
 */
public final class SslCertificateMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int channelIndex;
    public final PigeonApiSslCertificate api;

    public SslCertificateMessageHandler(PigeonApiSslCertificate pigeonApiSslCertificate, int i) {
        this.channelIndex = i;
        this.api = pigeonApiSslCertificate;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        int i = this.channelIndex;
        PigeonApiSslCertificate pigeonApiSslCertificate = this.api;
        // Indices 0 to 3 go to e, c, b and d. Any other value, including a negative one, goes to
        // a. The index given at construction must match the channel the handler is set on, or
        // messages reach the wrong handler.
        switch (i) {
            case 0:
                PigeonApiSslCertificate.Companion companion = PigeonApiSslCertificate.Companion;
                companion.e(pigeonApiSslCertificate, obj, reply);
                return;
            case 1:
                PigeonApiSslCertificate.Companion companion2 = PigeonApiSslCertificate.Companion;
                companion2.c(pigeonApiSslCertificate, obj, reply);
                return;
            case 2:
                PigeonApiSslCertificate.Companion companion3 = PigeonApiSslCertificate.Companion;
                companion3.b(pigeonApiSslCertificate, obj, reply);
                return;
            case 3:
                PigeonApiSslCertificate.Companion companion4 = PigeonApiSslCertificate.Companion;
                companion4.d(pigeonApiSslCertificate, obj, reply);
                return;
            default:
                PigeonApiSslCertificate.Companion companion5 = PigeonApiSslCertificate.Companion;
                companion5.a(pigeonApiSslCertificate, obj, reply);
                return;
        }
    }
}
