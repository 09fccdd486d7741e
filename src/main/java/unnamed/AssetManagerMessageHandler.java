/*
 * Routes messages from a Flutter basic message channel to one of three static handlers on the
 * companion of PigeonApiFlutterAssetManager, chosen by the id fixed at construction, passing along
 * the stored api and the channel's reply.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager;

public final class AssetManagerMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int handlerId;
    public final PigeonApiFlutterAssetManager api;

    public AssetManagerMessageHandler(PigeonApiFlutterAssetManager api, int handlerId) {
        this.handlerId = handlerId;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Ids 0 and 1 pick fixed handlers; any other id, negative ones included, falls through to
        // the third.
        switch (this.handlerId) {
            case 0:
                PigeonApiFlutterAssetManager.Companion.a(this.api, message, reply);
                return;
            case 1:
                PigeonApiFlutterAssetManager.Companion.b(this.api, message, reply);
                return;
            default:
                PigeonApiFlutterAssetManager.Companion.c(this.api, message, reply);
                return;
        }
    }
}
