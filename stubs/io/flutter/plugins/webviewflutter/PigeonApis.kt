// Stand-ins for the webview_flutter plugin's Pigeon proxy APIs (the plugin is not on Maven
// Central). A channel message for an API goes to its onMessage with the handler's name and the
// decoded arguments, and its value or error goes back through the channel's reply. The static
// a..k members with a callback take the Dart side's answer to a call made from the host.
package io.flutter.plugins.webviewflutter

import io.flutter.plugin.common.BasicMessageChannel

/** Error sent to or received from the Dart side. */
class FlutterError(val code: String, override val message: String? = null, val details: Any? = null) : RuntimeException(message)

/** Base of the proxy APIs: the host side of each of an API's channels. */
open class PigeonProxyApi {
    /** Answers the message sent to the handler named [handler]; the value is the reply. */
    open fun onMessage(handler: String, args: List<Any?>?): Any? = throw UnsupportedOperationException(handler)
}

/** Routes a channel message to [api] and replies [value], or [code, message, details] on error. */
@Suppress("UNCHECKED_CAST")
internal fun dispatchMessage(api: PigeonProxyApi, handler: String, message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
    val wrapped: List<Any?> = try {
        listOf(api.onMessage(handler, message as List<Any?>?))
    } catch (error: FlutterError) {
        listOf(error.code, error.message, error.details)
    } catch (error: Exception) {
        listOf(error.javaClass.simpleName, error.toString(), null)
    }
    reply.reply(wrapped)
}

/** Hands the Dart side's answer to a host call to [callback]: [code, message, details] is a failure. */
internal fun deliverAnswer(answer: Any?, callback: (Result<Unit>) -> Unit) {
    when {
        // In generated Pigeon code this connection error names the channel in its message and has
        // empty-string details; here the message is fixed and the details are null.
        answer !is List<*> -> callback(Result.failure(FlutterError("channel-error", "No answer from the Dart side.")))
        // Generated Pigeon code reads the message as a non-null String and the details as a String
        // at index 2; this stub accepts a null message, any details, and a two-element list
        // (details null).
        answer.size > 1 -> callback(Result.failure(FlutterError(answer[0] as String, answer[1] as String?, answer.getOrNull(2))))
        else -> callback(Result.success(Unit))
    }
}


open class PigeonApiAndroidMessage : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun a(api: PigeonApiAndroidMessage, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}

open class PigeonApiCertificate : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun a(api: PigeonApiCertificate, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}

open class PigeonApiClientCertRequest : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiConsoleMessage : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiCookieManager : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiCustomViewCallback : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun a(api: PigeonApiCustomViewCallback, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}

open class PigeonApiDownloadListener : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun a(api: PigeonApiDownloadListener, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}

open class PigeonApiFileChooserParams : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiFlutterAssetManager : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        fun a(api: PigeonApiFlutterAssetManager, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
        fun b(api: PigeonApiFlutterAssetManager, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "b", message, reply)
        fun c(api: PigeonApiFlutterAssetManager, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "c", message, reply)
    }
}

open class PigeonApiGeolocationPermissionsCallback : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun a(api: PigeonApiGeolocationPermissionsCallback, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}

open class PigeonApiHttpAuthHandler : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        fun a(api: PigeonApiHttpAuthHandler, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
        fun b(api: PigeonApiHttpAuthHandler, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "b", message, reply)
        fun c(api: PigeonApiHttpAuthHandler, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "c", message, reply)
    }
}

open class PigeonApiJavaScriptChannel : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun a(api: PigeonApiJavaScriptChannel, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}

open class PigeonApiPermissionRequest : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiPrivateKey : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiSslCertificate : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        fun a(api: PigeonApiSslCertificate, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
        fun b(api: PigeonApiSslCertificate, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "b", message, reply)
        fun c(api: PigeonApiSslCertificate, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "c", message, reply)
        fun d(api: PigeonApiSslCertificate, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "d", message, reply)
        fun e(api: PigeonApiSslCertificate, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "e", message, reply)
    }
}

open class PigeonApiSslCertificateDName : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiSslError : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiSslErrorHandler : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiView : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiWebChromeClient : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun b(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun c(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun e(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun f(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun g(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun h(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
        @JvmStatic fun k(answer: Any?, callback: (Result<Unit>) -> Unit) = deliverAnswer(answer, callback)
    }
}

open class PigeonApiWebViewFeature : PigeonProxyApi() {
    companion object {
        @JvmStatic fun a(api: PigeonApiWebViewFeature, message: Any?, reply: BasicMessageChannel.Reply<Any?>) = dispatchMessage(api, "a", message, reply)
    }
}
