/*
 * Adapts one Kotlin Function1 to two callback interfaces: the AndroidX activity-result callback
 * and the Flutter BasicMessageChannel reply. An integer kind, fixed at construction, selects the
 * behaviour. Activity results go straight to the function. A channel reply goes through a switch
 * to a static helper on one of the webview Pigeon API classes, which receives both the reply
 * object and the function. One instance type thus serves many call sites, told apart only by kind,
 * and it holds no mutable state.
 */
package unnamed;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.webviewflutter.PigeonApiAndroidMessage;
import io.flutter.plugins.webviewflutter.PigeonApiCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiClientCertRequest;
import io.flutter.plugins.webviewflutter.PigeonApiConsoleMessage;
import io.flutter.plugins.webviewflutter.PigeonApiCookieManager;
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback;
import io.flutter.plugins.webviewflutter.PigeonApiDownloadListener;
import io.flutter.plugins.webviewflutter.PigeonApiFileChooserParams;
import io.flutter.plugins.webviewflutter.PigeonApiFlutterAssetManager;
import io.flutter.plugins.webviewflutter.PigeonApiGeolocationPermissionsCallback;
import io.flutter.plugins.webviewflutter.PigeonApiHttpAuthHandler;
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel;
import io.flutter.plugins.webviewflutter.PigeonApiPermissionRequest;
import io.flutter.plugins.webviewflutter.PigeonApiPrivateKey;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificate;
import io.flutter.plugins.webviewflutter.PigeonApiSslCertificateDName;
import io.flutter.plugins.webviewflutter.PigeonApiSslError;
import io.flutter.plugins.webviewflutter.PigeonApiSslErrorHandler;
import io.flutter.plugins.webviewflutter.PigeonApiView;
import io.flutter.plugins.webviewflutter.PigeonApiWebChromeClient;

import kotlin.jvm.functions.Function1;

public final class ActivityResultAdapter implements ActivityResultCallback, BasicMessageChannel.Reply {
    /**
     * Fixed at construction. In reply, each value from 2 to 27 selects its own helper, and any
     * other value, including 0, 1 and negatives, reaches the default branch.
     */
    public final int kind;
    /**
     * The same function is handed to every branch of both methods and is never replaced.
     */
    public final Function1 callback;

    public ActivityResultAdapter(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    /**
     * Every kind hands the activity result to the callback, including the kinds that are meant
     * for reply().
     */
    @Override 
    public void onActivityResult(Object obj) {
        int kind = this.kind;
        Function1 function1 = this.callback;
        switch (kind) {
            case 0:
                function1.invoke(obj);
                break;
            default:
                function1.invoke(obj);
                break;
        }
    }

    /**
     * The reply object and callback are passed on unchanged. This method neither inspects the
     * reply nor calls the callback itself, so whether and when the callback runs depends on the
     * chosen helper. For example, kind 3 goes to PigeonApiCertificate.a and kind 26 to
     * PigeonApiWebChromeClient.a.
     */
    @Override 
    public void reply(Object obj) {
        Function1 callback = this.callback;
        switch (kind) {
            case 2:
                PigeonApiAndroidMessage.a(obj, callback);
                break;
            case 3:
                PigeonApiCertificate.a(obj, callback);
                break;
            case 4:
                PigeonApiClientCertRequest.a(obj, callback);
                break;
            case 5:
                PigeonApiConsoleMessage.a(obj, callback);
                break;
            case 6:
                PigeonApiCookieManager.a(obj, callback);
                break;
            case 7:
                PigeonApiCustomViewCallback.a(obj, callback);
                break;
            case 8:
                PigeonApiDownloadListener.a(obj, callback);
                break;
            case 9:
                PigeonApiFileChooserParams.a(obj, callback);
                break;
            case 10:
                PigeonApiFlutterAssetManager.a(obj, callback);
                break;
            case 11:
                PigeonApiGeolocationPermissionsCallback.a(obj, callback);
                break;
            case 12:
                PigeonApiHttpAuthHandler.a(obj, callback);
                break;
            case 13:
                PigeonApiJavaScriptChannel.a(obj, callback);
                break;
            case 14:
                PigeonApiPermissionRequest.a(obj, callback);
                break;
            case 15:
                PigeonApiPrivateKey.a(obj, callback);
                break;
            case 16:
                PigeonApiSslCertificate.a(obj, callback);
                break;
            case 17:
                PigeonApiSslCertificateDName.a(obj, callback);
                break;
            case 18:
                PigeonApiSslError.a(obj, callback);
                break;
            case 19:
                PigeonApiSslErrorHandler.a(obj, callback);
                break;
            case 20:
                PigeonApiView.a(obj, callback);
                break;
            // Kinds 21 to 27 and the default all target PigeonApiWebChromeClient, each with a
            // different static helper. Renumbering a kind therefore silently changes which helper
            // runs.
            case 21:
                PigeonApiWebChromeClient.e(obj, callback);
                break;
            case 22:
                PigeonApiWebChromeClient.c(obj, callback);
                break;
            case 23:
                PigeonApiWebChromeClient.h(obj, callback);
                break;
            case 24:
                PigeonApiWebChromeClient.k(obj, callback);
                break;
            case 25:
                PigeonApiWebChromeClient.f(obj, callback);
                break;
            case 26:
                PigeonApiWebChromeClient.a(obj, callback);
                break;
            case 27:
                PigeonApiWebChromeClient.g(obj, callback);
                break;
            // Kinds outside 2 to 27, such as 0 or 28, land here rather than failing.
            default:
                PigeonApiWebChromeClient.b(obj, callback);
                break;
        }
    }
}
