/*
 * Connects a Flutter method channel to the ad SDK: it sets up the SDK, shows splash and rewarded
 * ads, plays a self-hosted video with an optional product card, and forwards risk and device-id
 * calls. Each incoming call is routed by method name. Splash state is kept on this class, reward
 * state on RewardAdController and video state on VideoAdController. Splash and reward requests
 * need the SDK to be ready first, so Dart must run "initialize" before them. Each request stores
 * one pending Result. Cross-checks on those Results keep splash, reward and platform video from
 * running at the same time.
 */
package unnamed

import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.ixmelio.digitalselection.make.MainActivity
import com.ixmelio.digitalselection.make.R

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Registers itself as the channel's handler when constructed. It must be created with a live
 * activity, because view building, window insets and SDK ad loading all go through that activity.
 */
class GroMoreHandler(@JvmField val activity: MainActivity, messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {
    /**
     * The channel name must match the Dart side. The same channel is handed to videoController,
     * which uses it to call back into Dart, for example with "platformVideoReady".
     */
    @JvmField val channel = MethodChannel(messenger, "buymux/gromore")
    /**
     * Posts the init and splash timeouts on the main looper, and runs work posted from other
     * threads.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    val riskHelper = AdRiskHandler(activity)
    val rewardController = RewardAdController(activity)
    val videoController = PlatformVideoController(activity, channel)
    /**
     * Waiters for an initialize call on this instance that has not finished yet. A non-empty list
     * means an init is in flight here. Only notifyInitCallbacks drains it.
     */
    val initCallbacks = mutableListOf<(String) -> Unit>()
    /**
     * Two timeout runnables that differ only in their second argument. The first is posted by
     * initialize and removed by notifyInitCallbacks. The second is posted by showSplash and
     * removed by finishSplash.
     */
    val initTimeoutTask = SplashTimeoutTask(this, 0)
    @JvmField val splashTimeoutTask = SplashTimeoutTask(this, 1)
    /**
     * Non-null while a splash request is running. The reward and platform-video paths also read it
     * and answer "busy" while it is set.
     */
    var pendingSplashResult: MethodChannel.Result? = null
    @JvmField var splashAd: CSJSplashAd? = null
    @JvmField var splashContainer: FrameLayout? = null
    var destroyed = false
    @JvmField var resumed = false
    @JvmField var posterShown = false
    /**
     * Goes up by one on every showSplash and every finishSplash. Example: a request gets id 5 and
     * is then cancelled, which moves the id to 6; a load callback that still carries 5 then fails
     * isCurrentSplashRequest.
     */
    var splashRequestId = 0
    /**
     * An absolute deadline on the uptime clock. Example: a 2000 ms budget requested at uptime
     * 10000 gives 12000.
     */
    @JvmField var splashDeadlineMs = 0L
    /**
     * Bar appearance to put back when the splash ends. Null means there is nothing to restore.
     * finishSplash applies both values and then clears them.
     */
    @JvmField var savedLightStatusBars: Boolean? = null
    @JvmField var savedLightNavBars: Boolean? = null
    // The names MainActivity uses for this state: the reward session loads ads, the video
    // controller plays the platform video, and a shown poster is the ad being presented.
    var disposed: Boolean get() = destroyed; set(value) { destroyed = value }
    val adLoader get() = rewardController
    val videoPlayer get() = videoController
    val presentingAd get() = posterShown
    fun finishPendingLoad(result: String) = notifyInitCallbacks(result)
    fun finishPendingShow(result: String) = finishSplash(result)

    init {
        channel.setMethodCallHandler(this)
    }

    /**
     * Only the newest splash request counts, and only while the handler is alive and a Result is
     * still waiting to be answered.
     */
    fun isCurrentSplashRequest(requestId: Int): Boolean {
        return !destroyed && pendingSplashResult != null && requestId == splashRequestId
    }

    /**
     * Sets the resumed flag here and on both controllers, since every show request checks it. If a
     * handed-over video is waiting to report its return and the reward was granted, it notifies
     * the return and stops. Otherwise it restarts a ready player and resets the 600000 ms (ten
     * minute) idle timeout; removing the old callback first keeps only one timeout pending.
     */
    fun onResume() {
        resumed = true
        rewardController.resumed = true
        val idleTimeout = videoController.timeoutRunnable
        val videoHandler = videoController.mainHandler
        videoController.resumed = true
        val handedOver = videoController.isSuspended
        if (handedOver && videoController.pendingReturnTail && videoController.rewardGranted) {
            videoController.restoreVideo(videoController.currentKey, true)
            return
        }
        if (videoController.isPrepared && !handedOver) {
            videoController.videoView?.start()
            videoHandler.removeCallbacks(idleTimeout)
            videoHandler.postDelayed(idleTimeout, 600000L)
            // The pause removed the countdown ticker; it runs again with the player.
            videoController.pendingTask?.let { videoHandler.post(it) }
        }
    }

    /**
     * Runs the action at once when already on the main thread. Otherwise it posts the action to
     * the main looper through MainThreadRunnable.
     */
    fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
            return
        }
        mainHandler.post(MainThreadRunnable(0, action))
    }

    /**
     * Every branch answers the Result or hands it to code that answers it later. Unknown method
     * names get notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "riskRead", "riskSign", "riskProfile", "riskWrite", "riskKey", "adRiskProof" ->
                riskHelper.onMethodCall(call, result)

            "adDeviceId" -> try {
                // Any exception from installationId becomes a channel error with code "device_id",
                // not a crash.
                result.success(riskHelper.installationId())
            } catch (_: Exception) {
                result.error("device_id", "无法获取设备标识", null)
            }

            "initialize" -> {
                // A missing appId becomes an empty string, which initialize rejects as
                // "invalid_config". The result string reaches Dart through CallbackDispatcher.
                val requestedAppId = call.argument<String>("appId").orEmpty()
                initialize(requestedAppId) { CallbackDispatcher(result, 3).invoke(it) }
            }

            "showSplash" -> {
                // A splash cannot start while a reward or a platform video is active.
                if (rewardController.result != null || videoController.isActive()) {
                    result.success("busy")
                    return
                }
                val splashId = call.argument<String>("splashId").orEmpty()
                val timeoutMs = call.argument<Int>("timeoutMs") ?: 0
                val currentActivity = activity
                // If any of these checks fails the answer is "unavailable": the handler is
                // destroyed or paused, the activity is going away, the id is blank, the timeout is
                // not positive (a missing timeoutMs counts as 0), or the SDK is not ready.
                if (
                    destroyed ||
                    !resumed ||
                    currentActivity.isFinishing ||
                    currentActivity.isDestroyed ||
                    splashId.isBlank() ||
                    timeoutMs <= 0 ||
                    !TTAdSdk.isSdkReady()
                ) {
                    result.success("unavailable")
                    return
                }
                // Only one splash can run at a time. A second request is answered right away and
                // leaves the first one untouched.
                if (pendingSplashResult != null) {
                    result.success("already_loading")
                    return
                }
                // The Result is stored before any failure path below, so finishSplash always has
                // something to answer. The reward and video busy checks also see it from here on.
                pendingSplashResult = result
                val requestId = ++splashRequestId
                // 无论传入的 timeoutMs 多大，等待上限都钳到 [SPLASH_MAX_BLANK_WAIT_MS]。
                val effectiveWaitMs = timeoutMs.coerceAtMost(SPLASH_MAX_BLANK_WAIT_MS)
                // Example of the clamp: a timeoutMs of 5000 gives a budget of 3000, while 1200
                // stays 1200.
                splashDeadlineMs = SystemClock.uptimeMillis() +
                    effectiveWaitMs.toLong()
                Log.i(TAG, "splash_requested budget_ms=$effectiveWaitMs")
                val decorView = currentActivity.window.decorView
                val width = decorView.width
                val height = decorView.height
                // A decor view that has not been laid out yet reports a size of 0. The request
                // then ends with "invalid_size" before any timeout is posted.
                if (width <= 0 || height <= 0) {
                    finishSplash("invalid_size")
                    return
                }
                // The timeout is posted before the load starts, so the request still ends even if
                // the SDK never calls back.
                mainHandler.postDelayed(splashTimeoutTask, effectiveWaitMs.toLong())
                try {
                    // The image size is given in pixels and the express size in dp. Example: 1080
                    // px at density 3.0 gives 360.
                    val adSlot = AdSlot.Builder()
                        .setCodeId(splashId)
                        .setImageAcceptedSize(width, height)
                        .setExpressViewAcceptedSize(width / decorView.resources.displayMetrics.density, height / decorView.resources.displayMetrics.density)
                        .build()
                    // The callback carries requestId so it can tell whether its request is still
                    // current. The same clamped budget is also passed to the SDK as its load
                    // timeout.
                    TTAdSdk.getAdManager().createAdNative(currentActivity).loadSplashAd(adSlot, SplashLoadCallback(this, requestId), effectiveWaitMs)
                } catch (error: Throwable) {
                    // Throwable is caught, not just Exception. Any failure while building the slot
                    // or loading the ad then still removes the timeout and answers "load_failed".
                    Log.w(TAG, "Splash request unavailable", error)
                    finishSplash("load_failed")
                }
            }

            "cancelSplash" -> {
                // Dart always gets null back. When no splash is pending, finishSplash only resets
                // the splash state.
                finishSplash("cancelled")
                result.success(null)
            }

            "expireSplash" -> {
                // Once the poster has been shown, the splash is left running and Dart gets true.
                // Otherwise the request ends with "poster_timeout" and Dart gets false.
                val loaded = posterShown
                if (!loaded) {
                    finishSplash("poster_timeout")
                }
                result.success(loaded)
            }

            "showReward" -> {
                // A reward cannot start while a splash or a platform video is active.
                if (pendingSplashResult != null || videoController.isActive()) {
                    result.success("busy")
                    return
                }
                val rewardId = call.argument<String>("rewardId").orEmpty()
                val userId = call.argument<String>("userIdForSdk").orEmpty()
                val currentActivity = rewardController.activity
                if (
                    !rewardController.resumed ||
                    rewardController.isDestroyed ||
                    currentActivity.isFinishing ||
                    currentActivity.isDestroyed ||
                    rewardId.isBlank() ||
                    userId.isBlank() ||
                    !TTAdSdk.isSdkReady()
                ) {
                    // The reward answers are maps built by buildResultMap, not the bare strings
                    // the splash path uses.
                    result.success(RewardAdController.buildResultMap("unavailable", "", false))
                    return
                }
                // Only one reward request at a time. An earlier request keeps its own Result.
                if (rewardController.result != null) {
                    result.success(RewardAdController.buildResultMap("busy", "", false))
                    return
                }
                // Per-request state is reset before loading starts. adSession is raised so
                // callbacks from an earlier session can be told apart through the value given to
                // RewardLoadCallback.
                rewardController.result = result
                rewardController.rewardVerified = false
                rewardController.isShowing = false
                rewardController.adnName = ""
                val adSession = ++rewardController.adSession
                // A 15000 ms timeout is posted before the load, so the request ends even without
                // any SDK callback.
                rewardController.mainHandler.postDelayed(rewardController.timeoutRunnable, 15000)
                try {
                    val adSlot = AdSlot.Builder()
                        .setCodeId(rewardId)
                        .setUserID(userId)
                        .setOrientation(1)
                        .build()
                    TTAdSdk.getAdManager().createAdNative(currentActivity).loadRewardVideoAd(adSlot, RewardLoadCallback(rewardController, adSession))
                } catch (error: Throwable) {
                    Log.w(TAG, "Reward request unavailable", error)
                    // finish on the controller answers the stored Result with "load_failed".
                    rewardController.finish("load_failed")
                }
            }

            "cancelReward" -> {
                // Dart always gets null back, whether or not a reward was pending.
                rewardController.finish("cancelled")
                result.success(null)
            }

            "showPlatformVideo" -> {
                // The platform video is refused while a splash or a reward is running. Whether a
                // video is already playing is checked separately below.
                if (pendingSplashResult != null || rewardController.result != null) {
                    result.success("busy")
                    return
                }
                val url = call.argument<String>("videoUrl").orEmpty()
                val rewardSeconds = call.argument<Int>("rewardSeconds") ?: 0
                val playbackId = call.argument<String>("playbackId").orEmpty()
                val currentActivity = videoController.activity
                val videoUri = Uri.parse(url.trim())
                if (videoController.isActive()) {
                    result.success("busy")
                    return
                }
                if (
                    !videoController.resumed ||
                    currentActivity.isFinishing ||
                    currentActivity.isDestroyed ||
                    rewardSeconds < 0 ||
                    videoUri.scheme?.lowercase() !in setOf("http", "https") ||
                    videoUri.host.isNullOrBlank() ||
                    !videoUri.userInfo.isNullOrEmpty()
                ) {
                    result.success("unavailable")
                    return
                }
                // Clears everything left over from the previous playback before the views are
                // built for this one.
                videoController.resultCallback = result
                videoController.currentKey = playbackId
                videoController.isSuspended = false
                videoController.pendingReturnTail = false
                videoController.rewardGranted = false
                videoController.retryCount = 0
                videoController.isPrepared = false
                val progress = VideoRewardTracker(rewardSeconds)
                videoController.progressTracker = progress
                val backCallback = VideoBackCallback(videoController)
                // Registered with the activity as lifecycle owner, so back presses go to the video
                // while it is showing. The callback is kept on the controller.
                currentActivity.onBackPressedDispatcher.addCallback(currentActivity, backCallback)
                videoController.backCallback = backCallback

                try {
                    // A full-screen black root that consumes touches, so nothing underneath
                    // reacts, and keeps the screen on during playback.
                    val root = FrameLayout(currentActivity).apply {
                        setBackgroundColor(android.graphics.Color.BLACK)
                        isClickable = true
                        keepScreenOn = true
                    }
                    videoController.containerView = root
                    val player = VideoView(currentActivity)
                    videoController.videoView = player
                    root.addView(player, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
                    val controlLayer = FrameLayout(currentActivity)
                    root.addView(controlLayer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    // The countdown tap target is at least 48 dp and starts out disabled. Taps are
                    // handled by CountdownClickListener.
                    val countdownLayout = FrameLayout(currentActivity).apply {
                        minimumWidth = videoController.dpToPx(48)
                        minimumHeight = videoController.dpToPx(48)
                        setPadding(videoController.dpToPx(8), videoController.dpToPx(8), videoController.dpToPx(8), videoController.dpToPx(8))
                        isEnabled = false
                        isFocusable = true
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                        setOnClickListener(CountdownClickListener(1, progress, videoController))
                    }
                    val countdownView = TextView(currentActivity).apply {
                        text = "视频加载中…"
                        textSize = 12f
                        setTextColor(android.graphics.Color.WHITE)
                        background = videoController.createOverlayBackground()
                        gravity = Gravity.CENTER
                        minHeight = videoController.dpToPx(32)
                        isSingleLine = true
                        setPadding(videoController.dpToPx(12), videoController.dpToPx(6), videoController.dpToPx(12), videoController.dpToPx(6))
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
                    countdownLayout.addView(countdownView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                    // The close icon starts out hidden and sits in the same tap target as the
                    // countdown text.
                    val closeView = ImageView(currentActivity).apply {
                        setImageResource(R.drawable.ic_ad_video_close)
                        background = videoController.createOverlayBackground()
                        setPadding(videoController.dpToPx(7), videoController.dpToPx(7), videoController.dpToPx(7), videoController.dpToPx(7))
                        visibility = View.GONE
                        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                    }
                    countdownLayout.addView(closeView, FrameLayout.LayoutParams(videoController.dpToPx(32), videoController.dpToPx(32), Gravity.CENTER))
                    controlLayer.addView(countdownLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))

                    val loadingText = TextView(currentActivity).apply {
                        text = "视频加载中…"
                        textSize = 12f
                        setTextColor(0xFFE6E6E6.toInt())
                        background = videoController.createOverlayBackground()
                        gravity = Gravity.CENTER
                        setPadding(videoController.dpToPx(12), videoController.dpToPx(6), videoController.dpToPx(12), videoController.dpToPx(6))
                    }
                    // The bottom strip for the loading text. updatePlatformDestination later puts
                    // the product card above the text, at index 0.
                    val loadingHolder = LinearLayout(currentActivity).apply {
                        orientation = LinearLayout.VERTICAL
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    videoController.loadingView = loadingHolder
                    loadingHolder.addView(loadingText, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).also { it.topMargin = videoController.dpToPx(12) })
                    controlLayer.addView(
                        loadingHolder,
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL).also {
                            it.marginStart = videoController.dpToPx(8)
                            it.marginEnd = videoController.dpToPx(8)
                        },
                    )
                    // Layout changes of controlLayer and window insets on root are handled by
                    // these listener classes.
                    controlLayer.addOnLayoutChangeListener(OverlayLayoutListener(controlLayer, videoController, loadingHolder, loadingText))
                    ViewCompat.setOnApplyWindowInsetsListener(root, AlipayChannelHandler(controlLayer, videoController))
                    // The current bar appearance is saved on videoController before both bars are
                    // set to light icons over the black background.
                    val windowInsetsController = WindowCompat.getInsetsController(currentActivity.window, currentActivity.window.decorView)
                    videoController.savedLightStatusBars = windowInsetsController.isAppearanceLightStatusBars
                    videoController.savedLightNavBars = windowInsetsController.isAppearanceLightNavigationBars
                    windowInsetsController.isAppearanceLightStatusBars = false
                    windowInsetsController.isAppearanceLightNavigationBars = false
                    // The root is laid over the existing content. requestApplyInsets then makes
                    // the insets listener run for the new view.
                    currentActivity.addContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    ViewCompat.requestApplyInsets(root)
                    // The countdown task is built only after every view it updates exists.
                    videoController.pendingTask = VideoCountdownTicker(videoController, player, progress, countdownView, closeView, countdownLayout, loadingText)
                    player.setOnPreparedListener(VideoPreparedListener(videoController, player, progress))
                    player.setOnCompletionListener(VideoCompletionListener(videoController, player, progress))
                    player.setOnErrorListener(VideoErrorListener(videoController, player))
                    // The 15000 ms playback timeout is posted before setVideoURI, so a source that
                    // never prepares still ends the playback.
                    videoController.mainHandler.postDelayed(videoController.stopRunnable, 15000)
                    player.setVideoURI(videoUri)
                    // Dart is told the player is ready only when it supplied a playbackId to match
                    // against.
                    if (playbackId.isNotEmpty()) {
                        videoController.channel.invokeMethod("platformVideoReady", mapOf("playbackId" to playbackId))
                    }
                } catch (error: Exception) {
                    // Only Exception is caught here. closeVideo answers "load_failed" and removes
                    // whatever was already built.
                    videoController.closeVideo("load_failed")
                }
            }

            "cancelPlatformVideo" -> {
                // Dart always gets null back, whatever state the video was in.
                videoController.closeVideo("cancelled")
                result.success(null)
            }

            "updatePlatformDestination" -> {
                val playbackId = call.argument<String>("playbackId").orEmpty()
                val cardMap = call.argument<Map<String, Any?>>("card").orEmpty()
                val currentActivity = videoController.activity
                var updated = false
                // A card update applies only to the video that is playing now, matched by a
                // non-empty playbackId.
                if (
                    videoController.isActive() &&
                    playbackId.isNotEmpty() &&
                    playbackId == videoController.currentKey
                ) {
                    // The card must be of kind "product" or "external" and have a non-blank title
                    // after trimming. A product needs a price such as "19" or "19.9" ("19.999" and
                    // ".5" are refused). An external card needs a url that passes isHttpUrl. An
                    // image that fails that check becomes empty.
                    val kind = cardMap["kind"] as? String
                    val card = if (kind != null) {
                        val name = (cardMap["title"] as? String)?.trim().orEmpty()
                        val price = cardMap["price"] as? String ?: ""
                        val url = cardMap["url"] as? String ?: ""
                        if (
                            name.isNotEmpty() &&
                            kind in setOf("product", "external") &&
                            (kind != "product" || price.matches(Regex("\\d+(?:\\.\\d{1,2})?"))) &&
                            (kind != "external" || url.isHttpUrl())
                        ) {
                            val image = (cardMap["image"] as? String ?: "").takeIf(String::isHttpUrl)
                                .orEmpty()
                            PlatformAdDestination(kind, name, image, price, url)
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    // 必须同时有 loading 容器和 card 才能更新；任一为空即视为失败。
                    val loadingView = videoController.loadingView
                    if (card != null && loadingView != null) {
                        // 1) 撕掉旧 overlay：取消异步加载并回收 bitmap
                        videoController.adOverlay?.let { oldOverlay ->
                            oldOverlay.cancelled = true
                            // shutdownNow stops the old card's pending image work before its
                            // bitmap is recycled, so that work cannot use the recycled bitmap.
                            oldOverlay.executor.shutdownNow()
                            oldOverlay.imageView?.setImageDrawable(null)
                            oldOverlay.bitmap?.recycle()
                            oldOverlay.bitmap = null
                        }
                        // 2) 旧 ScrollView 容器撕掉：内含旧 adCard 实例
                        videoController.scrollView?.let { oldScroll ->
                            loadingView.removeView(oldScroll)
                        }

                        val overlay = AdCardView(currentActivity, card, ClickListener(1, videoController, card))
                        // The card stays hidden until the video is ready.
                        overlay.visibility = if (videoController.isPrepared) View.VISIBLE else View.GONE
                        // 用 ScrollView 包裹
                        val scroll = ScrollView(currentActivity).apply {
                            isFillViewport = false
                            addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        }
                        // 加到 loading 的 LinearLayout 顶部，位于"视频加载中…"TextView 之上
                        loadingView.addView(scroll, 0, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                        // Both new views are kept, so the next update can remove this card in the
                        // same way.
                        videoController.scrollView = scroll
                        videoController.adOverlay = overlay
                        updated = true
                    }
                }
                // 替换成功 → true；替换失败 → false。
                result.success(updated)
            }

            else -> result.notImplemented()
        }
    }

    /**
     * The checks run in order: bad config, unsupported ABI, changed appId, SDK already ready,
     * joining a waiting list, init running elsewhere. appId and initInProgress live on the
     * companion, so they are shared across instances. Example: a second handler calling while the
     * first is still starting gets "init_in_progress".
     */
    fun initialize(appId: String, done: (String) -> Unit) {
        if (destroyed || appId.isBlank()) {
            done("invalid_config")
            return
        }
        // Only 64-bit and 32-bit ARM devices are accepted.
        if (Build.SUPPORTED_ABIS.none { it == "arm64-v8a" || it == "armeabi-v7a" }) {
            done("unsupported_abi")
            return
        }
        // The first app id that passed SDK init is kept for the process. Asking again with any
        // other id gives "app_id_changed".
        if (GroMoreHandler.appId != null && GroMoreHandler.appId != appId) {
            done("app_id_changed")
            return
        }
        if (TTAdSdk.isSdkReady()) {
            done("initialized")
            return
        }
        // Calls made while this instance is still initializing wait for the same final result.
        if (initCallbacks.isNotEmpty()) {
            initCallbacks.add(done)
            return
        }
        if (initInProgress) {
            done("init_in_progress")
            return
        }
        initCallbacks.add(done)
        Log.i(TAG, "init_started")
        // An 8000 ms timeout is posted before init starts, so waiters get an answer even if start
        // never calls back.
        mainHandler.postDelayed(initTimeoutTask, INIT_TIMEOUT_MS)
        try {
            // TTAdSdk.init runs only if the SDK has not already initialized. The app id is
            // recorded only after an init here returns true.
            if (!TTAdSdk.isInitSuccess()) {
                val config = TTAdConfig.Builder()
                    .appId(appId)
                    .appName("数选")
                    .useMediation(true)
                    .debug(false)
                    .supportMultiProcess(false)
                    .customController(CustomAdController())
                    .build()
                val initResult = TTAdSdk.init(activity.applicationContext, config)
                // When init returns false, initInProgress is never set and every waiter gets
                // "init_failed".
                if (!initResult) {
                    notifyInitCallbacks("init_failed")
                    return
                }
                GroMoreHandler.appId = appId
            }
            // This flag is process-wide. While it stays set, initialize on any other instance
            // answers "init_in_progress".
            initInProgress = true
            TTAdSdk.start(SdkStartCallback(this))
        } catch (error: Throwable) {
            // A throw clears the process-wide flag so that a later initialize can start again.
            initInProgress = false
            Log.w(TAG, "SDK initialization unavailable", error)
            notifyInitCallbacks("init_failed")
        }
    }

    /**
     * The timeout is removed first. The list is copied and cleared before any waiter runs, so a
     * waiter that calls initialize again starts a fresh round. Once drained, a later notification,
     * such as a timeout firing after start, reaches nobody.
     */
    fun notifyInitCallbacks(result: String) {
        mainHandler.removeCallbacks(initTimeoutTask)
        if (initCallbacks.isEmpty()) return
        val callbacks = initCallbacks.toList()
        initCallbacks.clear()
        Log.i(TAG, result)
        callbacks.forEach { it(result) }
    }

    fun finishSplash(result: String) {
        // The id is raised first, so callbacks from the request being closed fail
        // isCurrentSplashRequest.
        splashRequestId += 1
        mainHandler.removeCallbacks(splashTimeoutTask)
        (splashContainer?.parent as? ViewGroup)?.removeView(splashContainer)
        splashContainer = null
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // The bar appearance is restored only when a value was saved.
        savedLightStatusBars?.let { controller.isAppearanceLightStatusBars = it }
        savedLightNavBars?.let { controller.isAppearanceLightNavigationBars = it }
        savedLightStatusBars = null
        savedLightNavBars = null
        posterShown = false
        destroySplashAd(splashAd)
        splashAd = null
        // When no Result is pending, the call only resets state. Otherwise the Result is cleared
        // before it is answered, so a second finish does not answer it twice.
        val completion = pendingSplashResult ?: return
        pendingSplashResult = null
        Log.i(TAG, result)
        completion.success(result)
    }

    companion object {
        private const val TAG = "BuymuxGroMore"
        /**
         * The init wait in milliseconds used by initialize.
         */
        private const val INIT_TIMEOUT_MS = 8_000L
        private const val SPLASH_MAX_BLANK_WAIT_MS = 3_000

        /**
         * Shared by every handler in the process. initialize reads both fields.
         */
        var appId: String? = null
        @JvmField var initInProgress = false

        // 销毁开屏广告的 mediation 管理器，失败时忽略
        @JvmStatic
        fun destroySplashAd(splashAd: CSJSplashAd?) {
            try {
                splashAd?.mediationManager?.destroy()
            } catch (_: Throwable) {
            }
        }
    }
}
