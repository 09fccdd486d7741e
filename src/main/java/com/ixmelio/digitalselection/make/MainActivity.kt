/*
 * Hosts a Flutter UI inside a FragmentActivity and wires the Flutter engine to native login,
 * payment, ad, update, captcha and short drama handlers. onCreate builds a root frame with a
 * Flutter container and a launch background view on top, then registers a frame or draw callback;
 * commitFrame sets readyToCommit, and ensureFlutterFragment only adds the FlutterFragment once
 * that flag is set. configureFlutterEngine creates every handler and MethodChannel, and
 * cleanUpFlutterEngine disposes them, answering any pending Dart result with an error so no call
 * is left waiting. Lifecycle, intent, permission and activity results are passed to the ad
 * handlers and the fragment.
 */
package com.ixmelio.digitalselection.make

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.embedding.android.FlutterEngineConfigurator
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.android.TransparencyMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterShellArgs
import io.flutter.embedding.engine.flags.FlutterEngineFlagsProviderImpl
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister
import io.flutter.plugin.common.MethodChannel
import unnamed.AccountBannerPlugin
import unnamed.AlipayAuthHandler
import unnamed.AppUpdateChannelHandler
import unnamed.AuthMethodCallHandler
import unnamed.CaptchaMethodHandler
import unnamed.DouyinLoginHandler
import unnamed.DouyinPayHandler
import unnamed.FeedAdManager
import unnamed.FirstFrameListener
import unnamed.GroMoreHandler
import unnamed.LayoutDrawListener
import unnamed.PostAnimationTask
import unnamed.ShortDramaHandler
import unnamed.SplashExitAnimation
import unnamed.TimeoutTask
import unnamed.WechatTransferHandler
import unnamed.WechatLoginHandler

class MainActivity : FragmentActivity(), FlutterEngineConfigurator {
    /**
     * Dart result of the phone number login; finishAuth answers it and then clears it, so it is
     * answered at most once.
     */
    var pendingLoginResult: MethodChannel.Result? = null
    var activePhoneAuthHelper: PhoneNumberAuthHelper? = null
    var loginCapabilitiesChannel: MethodChannel? = null
    var aliyunLoginChannel: MethodChannel? = null
    var groMoreHandler: GroMoreHandler? = null
    var shortDramaChannelHandler: ShortDramaHandler? = null
    var accountBannerAdPlugin: AccountBannerPlugin? = null
    var nativeFeedAdPlugin: FeedAdManager? = null
    var appUpdateChannelHandler: AppUpdateChannelHandler? = null
    var captchaHandler: CaptchaMethodHandler? = null
    var douyinLoginHandler: DouyinLoginHandler? = null
    var douyinOrderPaymentChannelHandler: DouyinPayHandler? = null
    var wechatOauthChannelHandler: WechatLoginHandler? = null
    var wechatMerchantTransferHandler: WechatTransferHandler? = null
    var alipayAuthHandler: AlipayAuthHandler? = null
    var startupPosterChannel: MethodChannel? = null
    var flutterFragment: FlutterFragment? = null
    var launchBackgroundView: View? = null
    /**
     * Read only in onCreate: while false, the launch background view is added over the Flutter
     * container.
     */
    var posterSkippedByAuthPreserveExit = false
    /**
     * Set once by commitFrame; ensureFlutterFragment does nothing while it is false, so the
     * fragment cannot be added before commitFrame runs.
     */
    var readyToCommit = false

    /**
     * One shared instance, so the listener added in configureFlutterEngine is the same object
     * removed in cleanUpFlutterEngine.
     */
    val firstFrameListener = FirstFrameListener(this)

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine)
        flutterEngine.renderer.addIsDisplayingFlutterUiListener(firstFrameListener)
        // The GroMore handler is created first because ShortDramaHandler receives it as a
        // constructor argument.
        val groMore = GroMoreHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        groMoreHandler = groMore
        shortDramaChannelHandler = ShortDramaHandler(this, flutterEngine.dartExecutor.binaryMessenger, groMore)
        accountBannerAdPlugin = AccountBannerPlugin(this, flutterEngine)
        nativeFeedAdPlugin = FeedAdManager(this, flutterEngine)
        appUpdateChannelHandler = AppUpdateChannelHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        captchaHandler = CaptchaMethodHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        douyinLoginHandler = DouyinLoginHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        douyinOrderPaymentChannelHandler = DouyinPayHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        wechatOauthChannelHandler = WechatLoginHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        wechatMerchantTransferHandler = WechatTransferHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        alipayAuthHandler = AlipayAuthHandler(this, flutterEngine.dartExecutor.binaryMessenger)
        // All three channels share the AuthMethodCallHandler type and differ only in their integer
        // argument; the MethodChannel is kept in a field so cleanUpFlutterEngine can detach its
        // handler.
        startupPosterChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "merchant/startup_poster").also {
            it.setMethodCallHandler(AuthMethodCallHandler(this, 0))
        }
        loginCapabilitiesChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "merchant/login_capabilities").also {
            it.setMethodCallHandler(AuthMethodCallHandler(this, 1))
        }
        aliyunLoginChannel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "merchant/aliyun_one_click_login").also {
            it.setMethodCallHandler(AuthMethodCallHandler(this, 2))
        }
        (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            .let { if (it) groMoreHandler?.onResume() }
    }

    /**
     * Teardown runs in a fixed order for each handler: mark it disposed, detach its channel,
     * cancel queued work, then fail any pending Dart result with a "disposed", "cancelled" or
     * "unavailable" error code. Each field is nulled afterwards, so a second call finds nothing
     * left to answer.
     */
    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        flutterEngine.renderer.removeIsDisplayingFlutterUiListener(firstFrameListener)
        shortDramaChannelHandler?.let { shortDrama ->
            shortDrama.disposed = true
            shortDrama.channel.setMethodCallHandler(null)
            // Removes every callback and message queued on the handler, so no delayed task runs
            // after disposal.
            shortDrama.mainHandler.removeCallbacksAndMessages(null)
            shortDrama.cache.evictAll()
            // Iterates a copy and answers a result only if remove succeeds, so a result already
            // answered elsewhere is not answered twice.
            for (result in shortDrama.pendingResults.toList()) {
                if (shortDrama.pendingResults.remove(result)) {
                    result.error("disposed", "短剧页面已关闭", null)
                }
            }
            shortDrama.pendingActivityResult = null
        }
        shortDramaChannelHandler = null
        groMoreHandler?.let { groMore ->
            groMore.disposed = true
            val adLoader = groMore.adLoader
            adLoader.disposed = true
            adLoader.cancel("cancelled")
            groMore.videoPlayer.cancel("cancelled")
            // Both pending GroMore load and show calls end with "disposed" after the loader and
            // player are cancelled.
            groMore.finishPendingLoad("disposed")
            groMore.finishPendingShow("disposed")
            groMore.channel.setMethodCallHandler(null)
        }
        nativeFeedAdPlugin?.let { feed ->
            feed.disposed = true
            // Walks a snapshot of the ids, so the loop does not iterate the live map while
            // destroyAd runs.
            for (id in feed.ads.keys.toList()) {
                feed.destroyAd(id)
            }
            feed.channel.setMethodCallHandler(null)
        }
        nativeFeedAdPlugin = null
        accountBannerAdPlugin?.let { banner ->
            banner.disposed = true
            for (id in banner.ads.keys.toList()) {
                banner.destroyAd(id)
            }
            banner.mainHandler.removeCallbacksAndMessages(null)
            banner.channel.setMethodCallHandler(null)
        }
        accountBannerAdPlugin = null
        groMoreHandler = null
        appUpdateChannelHandler?.let { update ->
            update.disposed = true
            update.channel.setMethodCallHandler(null)
            update.pendingInstallResult?.error("disposed", "更新页面已关闭，请重新尝试", null)
            update.pendingInstallResult = null
            update.executor.shutdownNow()
        }
        appUpdateChannelHandler = null
        val captcha = captchaHandler
        // The disposed check makes a repeated teardown a no-op, so the pending captcha result is
        // not errored twice.
        if (captcha != null && !captcha.disposed) {
            captcha.disposed = true
            captcha.pendingResult?.error("cancelled", "图形验证已取消", null)
            captcha.pendingResult = null
            captcha.captchaClient?.destroy()
            captcha.captchaClient = null
            captcha.channel.setMethodCallHandler(null)
        }
        captchaHandler = null
        douyinLoginHandler?.let { douyinLogin ->
            douyinLogin.finishPending()
            val session = douyinLogin.session
            // Resets the login session to empty values, so a later callback finds no request in
            // progress.
            session.requestId = ""
            session.requestToken = ""
            session.inProgress = false
            douyinLogin.channel.setMethodCallHandler(null)
            // The shared activeHandler is cleared only when it still points to this instance, so a
            // newer handler registered since is kept.
            if (DouyinLoginHandler.activeHandler === douyinLogin) {
                DouyinLoginHandler.activeHandler = null
            }
        }
        douyinLoginHandler = null
        val douyinPay = douyinOrderPaymentChannelHandler
        if (douyinPay != null && !douyinPay.disposed) {
            douyinPay.disposed = true
            douyinPay.channel.setMethodCallHandler(null)
            val store = douyinPay.pendingStore
            // Take the pending payment out under the store's lock so it is answered only once.
            val pendingPayment = synchronized(store) {
                val entry = store.pending
                if (entry == null) {
                    null
                } else {
                    store.pending = null
                    entry.second
                }
            }
            if (pendingPayment != null) {
                // The timeout callback is removed before the error is sent, so the timeout cannot
                // answer the same result a second time.
                pendingPayment.timeoutTask?.let { douyinPay.mainHandler.removeCallbacks(it) }
                pendingPayment.result.error("unavailable", "抖音支付连接已关闭", null)
            }
            douyinPay.activity = null
        }
        douyinOrderPaymentChannelHandler = null
        val alipay = alipayAuthHandler
        if (alipay != null && !alipay.disposed) {
            alipay.disposed = true
            alipay.channel.setMethodCallHandler(null)
            alipay.callbackChannel.setMethodCallHandler(null)
            val pendingAuth = alipay.pendingAuth
            if (pendingAuth != null) {
                alipay.pendingAuth = null
                pendingAuth.timeoutTask?.let { alipay.mainHandler.removeCallbacks(it) }
                pendingAuth.result.error("cancelled", "已取消支付宝授权", null)
            }
            alipay.activity = null
        }
        alipayAuthHandler = null
        wechatMerchantTransferHandler?.let { wechatAuth ->
            wechatAuth.channel.setMethodCallHandler(null)
            wechatAuth.wxApi?.detach()
            wechatAuth.wxApi = null
        }
        wechatMerchantTransferHandler = null
        wechatOauthChannelHandler?.let { wechatLogin ->
            wechatLogin.finishPending()
            wechatLogin.channel.setMethodCallHandler(null)
            wechatLogin.wxApi?.detach()
            wechatLogin.wxApi = null
            if (WechatLoginHandler.activeHandler === wechatLogin) {
                WechatLoginHandler.activeHandler = null
            }
        }
        wechatOauthChannelHandler = null
        // Fails any pending phone login with the default cancelled code and message; it does
        // nothing when no login is pending.
        finishAuth(null, "cancelled", "已取消本机号码登录")
        activePhoneAuthHelper = null
        aliyunLoginChannel?.setMethodCallHandler(null)
        aliyunLoginChannel = null
        loginCapabilitiesChannel?.setMethodCallHandler(null)
        loginCapabilitiesChannel = null
        startupPosterChannel?.setMethodCallHandler(null)
        startupPosterChannel = null
    }

    companion object {
        @JvmField
        val DEFAULT_STATE = 0

        private const val FLUTTER_TAG = "merchant_flutter"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so the window is created with NormalTheme
        // and not the launch theme.
        setTheme(R.style.NormalTheme)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Edge to edge: transparent system bars and no decor fitting, with dark bar icons for the
        // light background.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
        insetsController.isAppearanceLightNavigationBars = true

        val primaryBackground = Color.rgb(0xFF, 0xF5, 0xE9)
        val parentView = FrameLayout(this).apply {
            setBackgroundColor(primaryBackground)
        }
        val flutterContentView = FrameLayout(this).apply {
            id = R.id.flutter_container
        }
        parentView.addView(
            flutterContentView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            ),
        )
        setContentView(parentView)

        // After recreation the FragmentManager restores the fragment by tag; reusing it here stops
        // ensureFlutterFragment from adding a second one.
        flutterFragment = supportFragmentManager.findFragmentByTag(FLUTTER_TAG) as? FlutterFragment

        if (!posterSkippedByAuthPreserveExit) {
            val launchView = View(this).apply {
                setBackgroundResource(R.drawable.launch_background)
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            parentView.addView(
                launchView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            )
            launchBackgroundView = launchView
        }
        // Requests an inset pass for the new root, since decor fitting is turned off above.
        ViewCompat.requestApplyInsets(parentView)
        // On API 29 and above, a frame commit callback is registered; older versions use a draw
        // listener instead. Each receives the activity and the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            parentView.viewTreeObserver.registerFrameCommitCallback(TimeoutTask(15, this, parentView))
        } else {
            parentView.viewTreeObserver.addOnDrawListener(LayoutDrawListener(parentView, this))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The splash exit listener is set only on API 31 and above, where splashScreen exists.
            splashScreen.setOnExitAnimationListener(SplashExitAnimation())
        }
    }

    /**
     * Runs the commit step only once: the flag guard turns later calls into no-ops, as it does for
     * a finishing or destroyed activity. The follow-up task is posted to the next animation frame
     * rather than run inline.
     */
    fun commitFrame(parentView: FrameLayout) {
        if (!readyToCommit && !isFinishing && !isDestroyed) {
            readyToCommit = true
            Log.i("BuymuxGroMore", "native_poster_committed")
            parentView.postOnAnimation(PostAnimationTask(this, 13))
        }
    }

    override fun onResume() {
        super.onResume()
        // Ads get their mediation resume calls; runCatching keeps a throwing ad from stopping the
        // loop over the others.
        groMoreHandler?.onResume()
        accountBannerAdPlugin?.let { banner ->
            for (ad in banner.ads.values) {
                runCatching { ad.expressAd?.mediationManager?.onResume() }
            }
        }
        nativeFeedAdPlugin?.let { feed ->
            for (ad in feed.ads.values.toList()) {
                runCatching { ad.nativeAd?.mediationManager?.onResume() }
            }
        }
    }

    override fun onPause() {
        // Ads are paused before super.onPause, in the reverse order of onResume.
        nativeFeedAdPlugin?.let { feed ->
            for (ad in feed.ads.values.toList()) {
                runCatching { ad.nativeAd?.mediationManager?.onPause() }
            }
        }
        accountBannerAdPlugin?.let { banner ->
            for (ad in banner.ads.values) {
                runCatching { ad.expressAd?.mediationManager?.onPause() }
            }
        }
        groMoreHandler?.let { groMore ->
            groMore.resumed = false
            val adLoader = groMore.adLoader
            adLoader.active = false
            // A load still in progress is cancelled when the app goes to the background, but not
            // while an ad is being shown.
            if (!adLoader.showing) {
                adLoader.cancel("cancelled")
            }
            val player = groMore.videoPlayer
            player.onHostPause()
            // The position is saved only for a prepared video that has not finished. If
            // currentPosition is null or throws IllegalStateException, the earlier savedPosition
            // is kept.
            if (player.prepared && !player.completed) {
                // Remember where playback stopped so it can continue after resuming.
                player.savedPosition = try {
                    player.videoView?.currentPosition ?: player.savedPosition
                } catch (e: IllegalStateException) {
                    player.savedPosition
                }
            }
            // A finished video is marked to replay when the activity resumes instead of keeping a
            // position.
            if (player.completed) {
                player.replayOnResume = true
            }
            player.playing = false
            player.videoView?.pause()
            player.progressRunnable?.let(player.mainHandler::removeCallbacks)
            // A pending show request ends with "backgrounded" unless an ad is actually on screen.
            if (!groMore.presentingAd) {
                groMore.finishPendingShow("backgrounded")
            }
        }
        super.onPause()
    }

    override fun onPostResume() {
        super.onPostResume()
        // First resume after commitFrame creates the fragment here; on later resumes this call
        // returns at once.
        ensureFlutterFragment()
        flutterFragment?.onPostResume()
    }

    fun ensureFlutterFragment() {
        // Returns without doing anything when a fragment already exists, commitFrame has not run
        // yet, the activity is going away, or state is saved; commitNow throws after
        // onSaveInstanceState.
        if (flutterFragment != null || !readyToCommit || isFinishing || isDestroyed ||
            supportFragmentManager.isStateSaved
        ) return
        // On API 34 and above the launching uid is compared with this process's uid; older
        // versions compare callingPackage with this package, and callingPackage is null unless the
        // activity was started for a result.
        val launchedFromOwnActivity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            launchedFromUid == Process.myUid()
        } else {
            @Suppress("DEPRECATION")
            callingPackage == packageName
        }
        val builder = FlutterFragment.withNewEngine().dartEntrypoint("main")
        if (launchedFromOwnActivity) {
            // The route extra is only honoured when this app started the activity itself.
            intent.getStringExtra("route")?.let { builder.initialRoute(it) }
        }
        // Shell flags come from the current intent; the fragment gets a new engine with the "main"
        // entrypoint, surface rendering and automatic back handling.
        val fragment = builder
            .flutterShellArgs(FlutterShellArgs(FlutterEngineFlagsProviderImpl.getFlags(intent)))
            .handleDeeplinking(true)
            .renderMode(RenderMode.surface)
            .transparencyMode(TransparencyMode.opaque)
            .shouldAttachEngineToActivity(true)
            .shouldAutomaticallyHandleOnBackPressed(true)
            .shouldDelayFirstAndroidViewDraw(false)
            .build<FlutterFragment>()
        flutterFragment = fragment
        // commitNow adds the fragment synchronously, so it is attached before the direct
        // onPostResume call that follows.
        supportFragmentManager.beginTransaction()
            .add(R.id.flutter_container, fragment, FLUTTER_TAG)
            .commitNow()
        fragment.onPostResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later intent reads, such as the route and shell flags in
        // ensureFlutterFragment, see the new one.
        setIntent(intent)
        flutterFragment?.onNewIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 4861 finishes the short drama call with true only for RESULT_OK and false
        // otherwise; remove guards against answering a result that teardown already failed.
        val shortDrama = shortDramaChannelHandler
        if (shortDrama != null && requestCode == 4861) {
            val pending = shortDrama.pendingActivityResult
            if (pending != null) {
                shortDrama.pendingActivityResult = null
                if (shortDrama.pendingResults.remove(pending)) {
                    pending.success(resultCode == RESULT_OK)
                }
            }
        }
        val update = appUpdateChannelHandler
        // Request code 48125 retries the install. On API 26 and above the call fails with
        // permission_denied if unknown app installs are still not allowed; below API 26 it goes
        // straight to startInstall.
        if (update != null && requestCode == 48125) {
            val pending = update.pendingInstallResult
            if (pending != null) {
                update.pendingInstallResult = null
                // Returning from the "install unknown apps" settings page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !update.activity.packageManager.canRequestPackageInstalls()) {
                    pending.error("permission_denied", "未允许安装此来源应用，请点击立即安装重试", null)
                } else {
                    update.startInstall(pending)
                }
            }
        }
        // Every result, handled above or not, is also passed to the Flutter fragment for its
        // plugins.
        flutterFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        flutterFragment?.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        flutterFragment?.onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the captcha client receives configuration changes.
        captchaHandler?.captchaClient?.configurationChanged(newConfig)
    }

    /**
     * Answers the pending phone login once: with no pending result it returns at once. Otherwise
     * it detaches the auth listener, closes the login UI, then sends the token as success or, when
     * token is null, the given error code and message.
     */
    fun finishAuth(
        token: String? = null,
        errorCode: String = "cancelled",
        errorMessage: String = "已取消本机号码登录",
    ) {
        val result = pendingLoginResult ?: return
        pendingLoginResult = null
        activePhoneAuthHelper?.apply {
            setAuthListener(null)
            hideLoginLoading()
            quitLoginPage()
        }
        if (token != null) {
            result.success(token)
        } else {
            result.error(errorCode, errorMessage, null)
        }
    }

    fun showMessageDialog(title: String?, message: String, buttonText: String) {
        // A null click listener leaves the button to just dismiss the dialog.
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(buttonText, null).show()
    }

    fun logStage(stage: String, code: String?) {
        // The code is logged only when it is exactly six digits; for example "600000" is logged as
        // is, while "60000", "abc123" or null are logged as "unknown".
        Log.i("BuymuxAliyunAuth", "stage=$stage code=${code?.takeIf { it.matches(Regex("""[0-9]{6}""")) } ?: "unknown"}")
    }
}
