/*
 * Adapts one object to many single-method callback interfaces from Flutter, AndroidX, Gson, Google
 * Play services, OkHttp and several SDKs, and forwards each callback to a stored target. Each
 * instance pairs a target with a kind number. Every override casts target to the type it needs,
 * and overrides that serve more than one target use kind to pick the cast and forward. An instance
 * therefore only works for the callback its kind was built for, and a mismatched target fails with
 * ClassCastException. Most of the logic is in onMethodCall, which serves four Flutter method
 * channels: banner ads, Douyin login, WeChat login with pay and mini program launch, and WeChat
 * transfer confirmation.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.View

import androidx.core.app.SharedElementCallback
import androidx.fragment.app.FragmentResultListener
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper

import com.bytedance.sdk.djx.net.k3.Request
import com.bytedance.sdk.djx.net.k3.sse.EventSource
import com.bytedance.sdk.djx.net.k3.sse.EventSourceListener
import com.bytedance.sdk.djx.net.k3.sse.EventSources
import com.bytedance.sdk.open.aweme.adapter.okhttp.OpenNetworkOkHttpServiceImpl
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.ss.texturerender.VideoSurface
import com.ss.ttvideoengine.TTVideoEngineImpl
import com.ss.ttvideoengine.strategy.StrategyManager
import com.ss.ttvideoengine.strategy.preload.PreloadListener
import com.ss.ttvideoengine.strategy.preload.StrategyPreload
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.mutatorsstack.FlutterMutatorView
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewGestureTracker
import io.flutter.plugin.platform.PlatformViewWrapper
import io.flutter.plugins.webviewflutter.PigeonApiAndroidMessage
import io.flutter.plugins.webviewflutter.PigeonApiCertificate
import io.flutter.plugins.webviewflutter.PigeonApiCustomViewCallback
import io.flutter.plugins.webviewflutter.PigeonApiDownloadListener
import io.flutter.plugins.webviewflutter.PigeonApiGeolocationPermissionsCallback
import io.flutter.plugins.webviewflutter.PigeonApiJavaScriptChannel
import io.flutter.plugins.webviewflutter.PigeonApiWebViewFeature
import io.flutter.util.ViewUtils

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.security.SecureRandom

import kotlin.text.Regex

import okhttp3.Call
import okhttp3.EventListener

/**
 * Single-method callback adapter; [kind] selects which callback [target] is used for.
 */
class DispatchingHandler(val target: Any, val kind: Int) :
    MethodChannel.MethodCallHandler,
    SharedElementCallback.OnSharedElementsReadyListener,
    ObjectConstructor<Any?>,
    OnCompleteListener<LocationSettingsResponse>,
    EventSource.Factory,
    PlatformViewGestureTracker.UnbufferedRequester,
    FragmentResultListener,
    ErrorCallback,
    KeyEventChannel.EventResponseHandler,
    BasicMessageChannel.Reply<Any?>,
    BasicMessageChannel.MessageHandler<Any?>,
    PreloadListener,
    VideoSurface.OnSetSurfaceListener,
    EventListener.Factory,
    ViewUtils.ViewVisitor,
    WebViewCompat.WebViewStartUpCallback {
    /**
     * Answers a location-services status query through the target's result. It sends true when the
     * settings response reports GPS or network location as usable, and false when both are
     * unusable. When the task failed or produced no response, it sends the error built from
     * LocationErrorCodes code 3.
     */
    override fun onComplete(task: Task<LocationSettingsResponse>) {
        val result = (target as ServiceStatusRequest).result
        if (!task.isSuccessful) {
            result.error(LocationErrorCodes.code(3), LocationErrorCodes.description(3), null)
            return
        }
        // task.result is read only after isSuccessful has been checked, because reading the result
        // of a failed Play services task throws.
        val response: LocationSettingsResponse? = task.result
        if (response != null) {
            // A null locationSettingsStates counts as neither source being usable, so the reply is
            // false rather than an error.
            val states = response.locationSettingsStates
            val gpsUsable = states != null && states.isGpsUsable
            val networkUsable = states != null && states.isNetworkLocationUsable
            result.success(gpsUsable || networkUsable)
            return
        }
        // A successful task with a null response is reported with the same error as a failed task.
        result.error(LocationErrorCodes.code(3), LocationErrorCodes.description(3), null)
    }

    override fun onMethodCall(c: MethodCall, r: MethodChannel.Result) {
        // kind picks the target type: 0 is AccountBannerPlugin, 4 is DouyinLoginHandler, 28 is
        // WechatLoginHandler, and any other value is WechatTransferHandler. A target of another
        // type makes the cast throw ClassCastException.
        when (kind) {
            // requestId is read before the method switch, so load and dispose key the same
            // pendingAds entry. An absent id becomes an empty string, which load rejects as blank.
            0 -> {
                val s = target as AccountBannerPlugin
                val requestId = c.argument<String>("requestId") ?: ""
                when (c.method) {
                    "load" -> {
                        // A missing placementId falls back to an empty string and a missing width
                        // to 0, and the check below rejects both. A malformed call therefore gets
                        // success(null) rather than an error.
                        val placementId = c.argument<String>("placementId") ?: ""
                        val width = c.argument<Number>("width")?.toFloat() ?: 0f
                        val ctx = s.activity
                        TTAdSdk.isSdkReady()
                        // Every rejection answers success(null) with no ad. NaN <= 0f is false, so
                        // it is isFinite that keeps NaN and infinity out of the size math below.
                        if (s.disposed || requestId.isBlank() || placementId.isBlank() || width <= 0f || !width.isFinite() ||
                            !TTAdSdk.isSdkReady()
                        ) {
                            r.success(null)
                            return
                        }
                        // Clearing any entry for this requestId first means a repeated load with
                        // the same id replaces the earlier request instead of leaving two states
                        // under one key.
                        s.removeAd(requestId)
                        // r is not answered in this branch. It is held in the state object, which
                        // the timeout task and ExpressAdHolder both receive.
                        val state = BannerAdState().apply {
                            result = r
                            ad = null
                            view = null
                        }
                        s.pendingAds[requestId] = state
                        // The 12-second timeout is posted before the load starts and carries the
                        // same state, so it is already in place if the SDK calls back at once.
                        s.mainHandler.postDelayed(BannerTimeoutTask(s, requestId, state, 0), 12_000L)
                        try {
                            // The height is width divided by 6.4, the ratio of a 320 by 50 banner.
                            // For width 360 the express size is 360 by 56.25. At density 3 the
                            // image size is 1080 by 168, because 168.75 is truncated by toInt.
                            val slot = AdSlot.Builder().setCodeId(placementId).setAdCount(1)
                                .setExpressViewAcceptedSize(width, width / (320f / 50f))
                                .setImageAcceptedSize(
                                    (width * ctx.resources.displayMetrics.density).toInt(),
                                    (width / (320f / 50f) * ctx.resources.displayMetrics.density).toInt(),
                                ).build()
                            TTAdSdk.getAdManager().createAdNative(ctx).loadBannerExpressAd(
                                slot,
                                ExpressAdHolder(s, requestId, state, width),
                            )
                        } catch (_: Throwable) {
                            // A throw while building or submitting the slot goes to
                            // removeAd(requestId), the same call that dispose uses.
                            s.removeAd(requestId)
                        }
                    }
                    "dispose" -> {
                        // dispose always replies success(null), whether or not an ad existed for
                        // requestId.
                        s.removeAd(requestId)
                        r.success(null)
                    }
                    else -> r.notImplemented()
                }
            }
            4 -> {
                // The session holds the in-flight requestId, state and trialWhitelist flag. A
                // non-empty session.requestId marks an authorization in progress.
                val h = target as DouyinLoginHandler
                val session = h.session
                val requestId = c.argument<String>("requestId") ?: ""
                when (c.method) {
                    "authorize" -> {
                        // Only a Boolean true enables the flag. A string "true", a number or a
                        // missing argument all give false.
                        val trialWhitelist = c.argument<Any>("trialWhitelist") == true
                        val activity = h.activity
                        // A fresh state is generated on every authorize call, even one later
                        // rejected as busy. It is 32 random bytes, each mapped by
                        // SendAuthNonceGenerator, joined with no separator.
                        val bytes = ByteArray(32)
                        SecureRandom().nextBytes(bytes)
                        val state =
                            bytes.joinToString("", transform = SendAuthNonceGenerator(7))
                        // Busy is checked before the requestId format, so a second call made while
                        // one is pending gets busy even with a bad id. The session fields are
                        // written only when both checks pass. For example, 32 lowercase hex digits
                        // pass, while the same id in uppercase or with 31 digits gives
                        // unavailable.
                        val unavailable =
                            when {
                                (session.requestId as String).isNotEmpty() -> "busy"
                                !requestId.matches(Regex("[0-9a-f]{32}")) ||
                                    state.isEmpty() -> "unavailable"
                                else -> {
                                    session.trialWhitelist = trialWhitelist
                                    session.requestId = requestId
                                    session.state = state
                                    null
                                }
                            }
                        // Both rejection codes share one user-facing message, so only the code
                        // tells the caller which case occurred.
                        if (unavailable != null) {
                            r.error(unavailable, "抖音授权暂不可用", null)
                            return
                        }
                        // From here on r is never answered directly. It is handed to the handler,
                        // and every failure path below reports through finishAuth with a reason
                        // code.
                        h.pendingResult = r
                        try {
                            // getApplicationInfo throws when the Douyin package is absent, and
                            // runCatching turns that into false. A missing app and a disabled app
                            // therefore both end as not_installed.
                            val enabled =
                                runCatching {
                                    activity.packageManager.getApplicationInfo(
                                        "com.ss.android.ugc.aweme",
                                        0,
                                    ).enabled
                                }.getOrDefault(false)
                            if (!enabled) {
                                h.finishAuth(null, "not_installed")
                                return
                            }
                            if (!DouYinSupportChecker.isSupported(activity)) {
                                h.finishAuth(null, "unsupported")
                                return
                            }
                            // The SDK is configured anew on every authorize call, using the
                            // application context, before an API instance is created.
                            com.bytedance.sdk.open.douyin.a_2.initConfig(
                                DouYinOpenSDKConfig.Builder()
                                    .context(activity.applicationContext)
                                    .clientKey("YOUR_DOUYIN_CLIENT_KEY")
                                    .debug(false)
                                    .autoStartTracker(false)
                                    .logService(DouYinConfigLogService())
                                    .networkService(OpenNetworkOkHttpServiceImpl())
                                    .hostInfoService(DouYinHostInfoService())
                                    .build(),
                            )
                            com.bytedance.sdk.open.douyin.a_2.setDebuggable(false)
                            val api =
                                com.bytedance.sdk.open.douyin.a_2.create(
                                    activity,
                                    DouYinOpenConfig("YOUR_DOUYIN_CLIENT_KEY"),
                                )
                            if (api == null) {
                                h.finishAuth(null, "unavailable")
                                return
                            }
                            // api is kept on the handler before the support check, so it stays
                            // stored even when authorization then fails as unsupported.
                            h.api = api
                            if (!api.isAppSupportAuthorization) {
                                h.finishAuth(null, "unsupported")
                                return
                            }
                            // The request carries the same state string that was saved in
                            // session.state. With trialWhitelist set the scope is
                            // "user_info,trial.whitelist", otherwise it is "user_info".
                            val request =
                                Authorization.Request().apply {
                                    this.state = state
                                    scope =
                                        if (session.trialWhitelist) "user_info,trial.whitelist" else "user_info"
                                    clientKey = "YOUR_DOUYIN_CLIENT_KEY"
                                    callerLocalEntry = "com.ixmelio.digitalselection.make.douyinapi.DouYinEntryActivity"
                                    isSupportLite = false
                                }
                            // The five-minute timeout is built with this call's state, then posted
                            // and recorded on the handler before authorize runs.
                            val timeout = TimeoutTask(5, h, state)
                            h.handler.postDelayed(timeout, 300_000L)
                            h.timeoutTask = timeout
                            // A false return from authorize ends the flow as unavailable. A true
                            // return leaves r unanswered in this method.
                            if (!api.authorize(request)) {
                                h.finishAuth(null, "unavailable")
                            }
                        } catch (_: Exception) {
                            // Any exception from config building, API creation or the calls above
                            // ends the flow as unavailable.
                            h.finishAuth(null, "unavailable")
                        }
                    }
                    "cancel" -> {
                        // Cancel acts only when a session is active and its requestId equals the
                        // one given, and the session is cleared before finishAuth runs. The reply
                        // is always success(null), even for a stale or unknown id.
                        if ((session.requestId as String).isNotEmpty() && session.requestId == requestId) {
                            session.requestId = ""
                            session.state = ""
                            session.trialWhitelist = false
                            h.finishAuth(null, "cancelled")
                        }
                        r.success(null)
                    }
                    else -> r.notImplemented()
                }
            }
            28 -> {
                val h = target as WechatLoginHandler
                val activity = h.activity
                val requestId = c.argument<String>("requestId") ?: ""
                when (c.method) {
                    "isPayAvailable" -> {
                        // Reports whether WeChat is installed and gives false on any exception.
                        // The API object is created lazily and cached in h.wxApi, which the other
                        // WeChat methods share.
                        val installed =
                            runCatching {
                                com.tencent.mm.opensdk.utils.Log.setLogImpl(WeChatPayLogAdapter(6))
                                (
                                    h.wxApi ?: WXAPIFactory.createWXAPI(
                                        activity,
                                        "YOUR_WECHAT_APP_ID",
                                        true,
                                    ).also { h.wxApi = it }
                                ).isWXAppInstalled
                            }.getOrDefault(false)
                        r.success(installed)
                    }
                    "authorize" -> {
                        // For WeChat the in-flight marker is h.pendingResult, so authorize,
                        // launchPay and launchMiniProgram all refuse while an authorization is
                        // waiting.
                        if (h.pendingResult != null) {
                            r.error("busy", "微信授权正在进行", null)
                            return
                        }
                        // This uses the same format as the Douyin id: exactly 32 lowercase hex
                        // digits.
                        if (!requestId.matches(Regex("[0-9a-f]{32}"))) {
                            r.error("invalid_request", "授权请求无效", null)
                            return
                        }
                        // The result and token are claimed before the try, so every failure below
                        // goes through finishPending. Cancel later compares its requestId with
                        // pendingToken.
                        h.pendingResult = r
                        h.pendingToken = requestId
                        try {
                            com.tencent.mm.opensdk.utils.Log.setLogImpl(
                                WeChatPayLogAdapter(6),
                            )
                            val api =
                                h.wxApi ?: WXAPIFactory.createWXAPI(
                                    activity,
                                    "YOUR_WECHAT_APP_ID",
                                    true,
                                ).also { h.wxApi = it }
                            // These install and registration checks run before the timeout is
                            // posted by the postDelayed call below.
                            if (!api.isWXAppInstalled) {
                                h.finishPending(null, "not_installed")
                                return
                            }
                            if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
                                h.finishPending(null, "unavailable")
                                return
                            }
                            val bytes = ByteArray(32)
                            SecureRandom().nextBytes(bytes)
                            // The generated string is stored on the handler and sent as both the
                            // transaction and the state of the request.
                            h.expectedState =
                                bytes.joinToString(
                                    "",
                                    transform = SendAuthNonceGenerator(15),
                                )
                            val req =
                                SendAuth.Req().apply {
                                    scope = "snsapi_userinfo"
                                    transaction = h.expectedState
                                    state = h.expectedState
                                }
                            // h.timeoutTask, a task already held by the handler, is posted with a
                            // five-minute delay before sendReq runs. A false from sendReq then
                            // ends the flow as send_failed with that task already posted.
                            h.handler.postDelayed(h.timeoutTask, 300_000L)
                            if (!api.sendReq(req)) {
                                h.finishPending(null, "send_failed")
                            }
                        } catch (_: Exception) {
                            h.finishPending(null, "unavailable")
                        }
                    }
                    "launchPay" -> {
                        // launchPay always answers with a Boolean and never with an error. It
                        // answers false for non-map arguments, for a pending authorization, or for
                        // an appId other than the configured one.
                        val args = c.arguments as? Map<*, *>
                        if (args == null || h.pendingResult != null ||
                            args["appId"] != "YOUR_WECHAT_APP_ID"
                        ) {
                            r.success(false)
                            return
                        }
                        // Each of the five fields must be a non-blank String, so a timestamp sent
                        // as a number fails the as? String cast and gives false. The return inside
                        // run exits onMethodCall, not just the loop.
                        for (k in listOf("partnerId", "prepayId", "nonceStr", "timestamp", "sign")) {
                            (args[k] as? String)?.takeUnless { value -> value.isBlank() }
                                ?: run {
                                    r.success(false)
                                    return
                                }
                        }
                        // The && chain stops at the first false: registerApp runs only when WeChat
                        // is installed, and sendReq only after registration succeeds. Any
                        // exception gives false.
                        val ok =
                            runCatching {
                                com.tencent.mm.opensdk.utils.Log.setLogImpl(WeChatPayLogAdapter(6))
                                (
                                    h.wxApi ?: WXAPIFactory.createWXAPI(
                                        activity,
                                        "YOUR_WECHAT_APP_ID",
                                        true,
                                    ).also { h.wxApi = it }
                                )
                                    .let { api ->
                                        api.isWXAppInstalled &&
                                            api.registerApp("YOUR_WECHAT_APP_ID") &&
                                            api.sendReq(
                                                PayReq().apply {
                                                    appId = "YOUR_WECHAT_APP_ID"
                                                    // These casts follow the loop above, which already
                                                    // checked that each key holds a non-blank String.
                                                    partnerId = args["partnerId"] as String
                                                    prepayId = args["prepayId"] as String
                                                    nonceStr = args["nonceStr"] as String
                                                    timeStamp = args["timestamp"] as String
                                                    packageValue = "Sign=WXPay"
                                                    sign = args["sign"] as String
                                                },
                                            )
                                    }
                            }.getOrDefault(false)
                        r.success(ok)
                    }
                    "launchMiniProgram" -> {
                        val originalId = c.argument<String>("originalId") ?: ""
                        val pagePath = c.argument<String>("pagePath") ?: ""
                        // A pending authorization is reported before the arguments are checked.
                        // originalId must be gh_ followed by letters, digits or underscores, for
                        // example gh_abc_123. pagePath must be non-blank and contain no C0 control
                        // character or DEL.
                        when {
                            h.pendingResult != null -> r.error("busy", "微信授权正在进行", null)
                            !originalId.matches(Regex("gh_[A-Za-z0-9_]+")) ||
                                pagePath.isBlank() ||
                                pagePath.any { character -> character.code < 0x20 || character.code == 0x7f } ->
                                r.error("invalid_request", "活动入口无效", null)
                            else ->
                                try {
                                    com.tencent.mm.opensdk.utils.Log.setLogImpl(WeChatPayLogAdapter(6))
                                    val api =
                                        h.wxApi ?: WXAPIFactory.createWXAPI(
                                            activity,
                                            "YOUR_WECHAT_APP_ID",
                                            true,
                                        ).also { h.wxApi = it }
                                    when {
                                        // Unlike launchPay, this branch reports not_installed and
                                        // unavailable as errors, and its success carries the
                                        // Boolean from sendReq.
                                        !api.isWXAppInstalled ->
                                            r.error(
                                                "not_installed",
                                                "请先安装微信",
                                                null,
                                            )
                                        !api.registerApp("YOUR_WECHAT_APP_ID") ->
                                            r.error(
                                                "unavailable",
                                                "微信暂不可用",
                                                null,
                                            )
                                        else ->
                                            r.success(
                                                api.sendReq(
                                                    WXLaunchMiniProgram.Req().apply {
                                                        userName = originalId
                                                        path = pagePath
                                                        miniprogramType = 0
                                                    },
                                                ),
                                            )
                                    }
                                } catch (_: Exception) {
                                    r.error("unavailable", "活动入口打开失败", null)
                                }
                        }
                    }
                    "cancel" -> {
                        // An empty requestId never matches, even when h.pendingToken is also empty.
                        if (requestId.isNotEmpty() && requestId == h.pendingToken) {
                            h.finishPending(null, "cancelled")
                        }
                        r.success(null)
                    }
                    else -> r.notImplemented()
                }
            }
            else -> {
                // The transfer branch uses h.context and its own cached h.wxApi. It keeps no
                // pending result, so confirm replies directly and cancel only acknowledges.
                val h = target as WechatTransferHandler
                when (c.method) {
                    "confirm" -> {
                        val requestId = c.argument<String>("requestId") ?: ""
                        val appId = c.argument<String>("appId") ?: ""
                        val mchId = c.argument<String>("mchId") ?: ""
                        val packageInfo = c.argument<String>("packageInfo") ?: ""
                        // requestId must be 32 lowercase hex digits, appId must equal the
                        // configured id, and mchId must be 1 to 32 decimal digits. packageInfo
                        // must be non-blank and at most 1024 chars, with no C0 control below 0x20,
                        // no DEL and no C1 control from 0x80 to 0x9f.
                        val valid =
                            requestId.matches(Regex("[0-9a-f]{32}")) &&
                                appId == "YOUR_WECHAT_APP_ID" &&
                                mchId.matches(Regex("[0-9]{1,32}")) &&
                                packageInfo.isNotBlank() &&
                                packageInfo.length <=
                                1_024 &&
                                packageInfo.none { character -> character.code < 0x20 || character.code in 0x7f..0x9f }
                        if (!valid) {
                            r.error("invalid_request", "微信确认收款参数无效", null)
                            return
                        }
                        try {
                            com.tencent.mm.opensdk.utils.Log.setLogImpl(
                                WeChatPayLogAdapter(6),
                            )
                            // The API is created with the appId from the call, which the check
                            // above has already required to match the configured id.
                            val api =
                                h.wxApi ?: WXAPIFactory.createWXAPI(h.context, appId, true).also {
                                    h.wxApi = it
                                }
                            when {
                                !api.isWXAppInstalled ->
                                    r.error(
                                        "not_installed",
                                        "请先安装微信",
                                        null,
                                    )
                                // Once WeChat is known to be installed, a supported API level
                                // below the fixed threshold gets unsupported before registerApp is
                                // tried.
                                api.getWXAppSupportAPI() < 671100211 ->
                                    r.error(
                                        "unsupported",
                                        "请升级微信",
                                        null,
                                    )
                                !api.registerApp(appId) ->
                                    r.error(
                                        "unavailable",
                                        "微信暂不可用",
                                        null,
                                    )
                                else -> {
                                    // Each value is percent-encoded with Uri.encode, so the query
                                    // can be much longer than its inputs and is checked again
                                    // against 2048 characters. For example, a packageInfo of 700
                                    // ampersands passes the 1024 limit but encodes to 2100
                                    // characters, giving invalid_request.
                                    val query =
                                        "mchId=${Uri.encode(mchId)}" +
                                            "&appId=${Uri.encode(appId)}" +
                                            "&package=${Uri.encode(packageInfo)}"
                                    if (query.length > 2_048) {
                                        r.error(
                                            "invalid_request",
                                            "微信确认收款参数无效",
                                            null,
                                        )
                                        return
                                    }
                                    // The Boolean from sendReq decides the reply: true gives
                                    // success(true), false gives a send_failed error.
                                    api.sendReq(
                                        WXOpenBusinessView.Req().apply {
                                            businessType = "requestMerchantTransfer"
                                            this.query = query
                                        },
                                    ).let { opened ->
                                        if (opened) {
                                            r.success(true)
                                        } else {
                                            r.error(
                                                "send_failed",
                                                "微信确认收款页面打开失败",
                                                null,
                                            )
                                        }
                                    }
                                }
                            }
                        } catch (_: Exception) {
                            // Exceptions from API creation, the support query, registration or
                            // sendReq all map to unavailable.
                            r.error("unavailable", "微信确认收款页面打开失败", null)
                        }
                    }
                    "cancel" -> r.success(null)
                    else -> r.notImplemented()
                }
            }
        }
    }

    /**
     * Forwards to target as the framework android.app listener type, not the AndroidX one that
     * this class implements.
     */
    override fun onSharedElementsReady() {
        (target as android.app.SharedElementCallback.OnSharedElementsReadyListener).onSharedElementsReady()
    }

    /**
     * Acts as a Gson ObjectConstructor. Kind 2 makes an instance of the Class target without
     * running a constructor. Every other kind invokes the Constructor target with no arguments.
     */
    override fun construct(): Any? = when (kind) {
        2 -> {
            val type = target as Class<*>
            try {
                // UnsafeAllocator skips constructors, so field initializers and init blocks do not
                // run for the new instance. A failure is rethrown as a RuntimeException that names
                // the type.
                UnsafeAllocator.INSTANCE.newInstance(type)
            } catch (e: Exception) {
                throw RuntimeException(
                    "Unable to create instance of " + type +
                        ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e,
                )
            }
        }
        else -> {
            val constructor = target as Constructor<*>
            // instance stays null only if a catch branch returns normally, and in that case
            // construct returns null.
            var instance: Any? = null
            try {
                instance = constructor.newInstance()
            } catch (e: InstantiationException) {
                Failures.throwFor("Failed to invoke constructor '", ReflectionHelper.constructorToString(constructor), "' with no args", e)
            } catch (e: InvocationTargetException) {
                // For InvocationTargetException, the cause (the exception thrown inside the
                // constructor) is passed on instead of the wrapper.
                InternalErrors.throwWith(
                    "Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args",
                    e.cause,
                )
            } catch (e: IllegalAccessException) {
                InternalErrors.throwWith(
                    "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                    e,
                )
            }
            instance
        }
    }

    /**
     * Handles a failed last-known-location lookup by logging a message and reporting error code 2
     * to the LocationListener target.
     */
    override fun onFailure(exp: Exception) {
        Log.e("Geolocator", "Error trying to get last the last known GPS location")
        (target as LocationListener).onError(2)
    }

    /**
     * Every call gets the same EventListener object, so events from all calls handled by this
     * factory reach one listener.
     */
    override fun create(call: Call): EventListener = target as EventListener

    /**
     * Delegates to EventSources.a, passing target as the Call.Factory together with the request
     * and listener.
     */
    override fun newEventSource(request: Request, listener: EventSourceListener): EventSource =
        EventSources.a(target as com.bytedance.sdk.djx.net.k3.Call.Factory, request, listener)

    /**
     * target is a (String, Bundle) -> Unit function. Because parameter types are erased, the cast
     * checks only that target is a two-argument function.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        @Suppress("UNCHECKED_CAST")
        val block = target as (String, Bundle) -> Unit
        block(requestKey, result)
    }

    /**
     * Passes the framework's handled flag straight to the keyboard responder's callback.
     */
    override fun onFrameworkResponse(handled: Boolean) {
        (target as KeyboardManager.Responder.OnKeyEventHandledCallback).onKeyEventHandled(handled)
    }

    /**
     * The reply message and the target handler are both passed on to KeyEventChannel.a.
     */
    override fun reply(message: Any?) {
        KeyEventChannel.a(target as KeyEventChannel.EventResponseHandler, message)
    }

    /**
     * Kind 6 forwards the event to a FlutterMutatorView target, and every other kind forwards it
     * to a PlatformViewWrapper.
     */
    override fun requestUnbuffered(motionEvent: MotionEvent): Unit = when (kind) {
        6 -> (target as FlutterMutatorView).requestUnbuffered(motionEvent)
        else -> (target as PlatformViewWrapper).requestUnbuffered(motionEvent)
    }

    /**
     * Kind 22 routes the preload result to StrategyManager.e and any other kind routes it to
     * StrategyPreload.a, with code and message unchanged.
     */
    override fun onResult(code: Int, message: String?) {
        when (kind) {
            22 -> StrategyManager.e(target as StrategyManager, code, message)
            else -> StrategyPreload.a(target as StrategyPreload, code, message)
        }
    }

    /**
     * The Int from TTVideoEngineImpl.g is returned to the VideoSurface unchanged.
     */
    override fun onSetSurface(videoSurface: VideoSurface?, surface: Surface?): Int =
        TTVideoEngineImpl.g(target as TTVideoEngineImpl, videoSurface, surface)

    /**
     * Kinds 14 to 19 each pick one Pigeon webview API, and any other kind falls through to
     * PigeonApiWebViewFeature. Message and reply pass through, so the chosen API answers through
     * reply.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) = when (kind) {
        14 -> PigeonApiAndroidMessage.a(
            target as PigeonApiAndroidMessage,
            message,
            reply,
        )
        15 -> PigeonApiCertificate.a(
            target as PigeonApiCertificate,
            message,
            reply,
        )
        16 -> PigeonApiCustomViewCallback.a(
            target as PigeonApiCustomViewCallback,
            message,
            reply,
        )
        17 -> PigeonApiDownloadListener.a(
            target as PigeonApiDownloadListener,
            message,
            reply,
        )
        18 -> PigeonApiGeolocationPermissionsCallback.a(
            target as PigeonApiGeolocationPermissionsCallback,
            message,
            reply,
        )
        19 -> PigeonApiJavaScriptChannel.a(
            target as PigeonApiJavaScriptChannel,
            message,
            reply,
        )
        else -> PigeonApiWebViewFeature.a(
            target as PigeonApiWebViewFeature,
            message,
            reply,
        )
    }

    /**
     * Forwards the WebView startup result to the target callback.
     */
    override fun onSuccess(startUpResult: WebViewStartUpResult) {
        (target as WebViewCompat.WebViewStartUpCallback).onSuccess(startUpResult)
    }

    /**
     * target is an array of classes, handed to ViewUtils.a along with each visited view. The
     * Boolean that ViewUtils.a returns goes back to the visitor.
     */
    override fun run(rootView: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        val types = target as Array<Class<*>>
        return ViewUtils.a(types, rootView)
    }
}
