// Stand-in for webview_flutter's WebViewClientProxyApi: the client's callbacks (h, p, k, t, o, v) are recorded in
// the client's `events` for the Dart side, and those that must be answered get WebViewClient's default answer.
package io.flutter.plugins.webviewflutter;

import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.List;

public class WebViewClientProxyApi {
    public static class WebViewClientImpl {
        public final List<String> events = new ArrayList<>();

        /** onFormResubmission: the form is not sent again. */
        public static void h(WebViewClientImpl client, WebView view, Message dontResend, Message resend) {
            client.events.add("onFormResubmission");
            dontResend.sendToTarget();
        }

        /** onReceivedSslError: the load is cancelled. */
        public static void p(WebViewClientImpl client, WebView view, SslErrorHandler handler, SslError error) {
            client.events.add("onReceivedSslError:" + error.getPrimaryError());
            handler.cancel();
        }

        public static void k(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceError error) {
            client.events.add("onReceivedRequestError:" + request.getUrl() + ":" + error.getErrorCode());
        }

        public static void t(WebViewClientImpl client, WebView view, WebResourceRequest request, WebResourceResponse response) {
            client.events.add("onReceivedHttpError:" + request.getUrl() + ":" + response.getStatusCode());
        }

        public static void o(WebViewClientImpl client, WebView view, WebResourceRequest request) {
            client.events.add("requestLoading:" + request.getUrl());
        }

        /** onReceivedClientCertRequest: no certificate is given. */
        public static void v(WebViewClientImpl client, WebView view, ClientCertRequest request) {
            client.events.add("onReceivedClientCertRequest");
            request.cancel();
        }
    }
}
