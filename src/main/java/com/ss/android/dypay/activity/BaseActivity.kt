/*
 * Base for the payment entrance screen: onCreate registers the activity in the shared stack from
 * DyPayBase, sets up a transparent, edge-to-edge status bar with dark icons, then wires up the
 * presenter and starts the pay flow. finish and onDestroy both remove the activity from that
 * stack, so it stays registered only while alive. The pay setup reads the intent's payInfo JSON
 * and builds the pay context, the presenter's dialogs, the polling config, and the overlay and
 * detection controllers. Only after that does it choose how to launch, so each presenter field is
 * set before any launch path reads it.
 */
package com.ss.android.dypay.activity

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.ss.android.dypay.R
import com.ss.android.dypay.base.DyPayBase
import com.ss.android.dypay.miniapplog.DyPayUtils
import java.lang.ref.WeakReference
import java.util.Stack
import org.json.JSONObject
import unnamed.ActionCallback
import unnamed.ActionInvoker
import unnamed.CallStatusTracker
import unnamed.CashierPayController
import unnamed.DetectionController
import unnamed.PayChannelState
import unnamed.EnumSupport
import unnamed.HideOverlayTask
import unnamed.OrderStateSupplier
import unnamed.OverlayGuideController
import unnamed.OverlayViewHolder
import unnamed.PayInfoData
import unnamed.PaymentKeys
import unnamed.TaskRunner
import unnamed.WindowFlags

/**
 * Subclasses must be DyPayEntranceActivity, because onCreate casts this to that type to reach the
 * presenter and throws ClassCastException for any other subclass.
 */
abstract class BaseActivity : Activity(){
    /**
     * True when the screen was wider than it was tall at creation. It decides the status-bar
     * padding and whether the cutout flags are applied.
     */
    var isLandscape = false

    //内容根布局，用于设置状态栏内边距
    var contentView: ViewGroup? = null
    /**
     * Removing the activity here as well as in onDestroy drops it from the shared stack as soon as
     * it finishes. The second remove finds no element and just returns false.
     */
    final override fun finish() {
        super.finish()
        (DyPayBase.lazyValue.value as Stack<Any?>).remove(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (DyPayBase.lazyValue.value as Stack<Any?>).add(this)
        setContentView(R.layout.dypay_activity_entrance_layout)
        // Both are known before the status bar setup below reads them.
        val dm = resources.displayMetrics
        // For example, 1080x2340 gives false (portrait) and 2340x1080 gives true (landscape).
        isLandscape = dm.widthPixels > dm.heightPixels

        //let all mode could use R.id.content to get contentView
        val contentView = window.decorView.findViewById<ViewGroup>(android.R.id.content)
        // Only the first child of android.R.id.content is used, and only if it is a ViewGroup.
        // Otherwise contentView stays null and the padding and icon steps below are skipped.
        if (contentView != null && contentView.childCount > 0) {
            this.contentView = contentView.getChildAt(0) as? ViewGroup //with titlebar contentViewGroup
        }

        val sdkVersion = Build.VERSION.SDK_INT
        //设置状态栏透明(支持异形屏)
        val window = window
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for the statusBarColor set on the next
        // line to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        // Lays content out under the status bar and requests dark status-bar icons, which is why a
        // top padding equal to the status-bar height is added below.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        // Cutout flags are applied only in landscape on API 28 and later. The attributes are
        // copied, changed and reassigned so the window picks up the change.
        if (isLandscape && sdkVersion >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            WindowFlags.applyStatusBarFlags(layoutParams)
            window.attributes = layoutParams
        }
        val view = this.contentView
        if (view != null) {
            var statusHeight = 0
            if (!isLandscape) {
                if (resources != null) {
                    try {
                        // If the dimen is missing, getIdentifier returns 0 and getDimension
                        // throws. The catch then keeps statusHeight at 0, so no padding is added.
                        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
                        statusHeight = resources.getDimension(identifier).toInt()
                        if (statusHeight < 0) {
                            statusHeight = 0
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                view.setPadding(0, statusHeight, 0, 0)
            } else {
                // Landscape gets no top inset.
                view.setPadding(0, 0, 0, 0)
            }
            // The loop body runs once and ends at the break; it only groups the icon steps.
            L1@ while (true) {
                if (window.decorView != null) {
                    val decorView = window.decorView
                    val systemUiVisibility = decorView.systemUiVisibility
                    // Re-applies the two flags if either was cleared since they were set above.
                    // The mask tests both bits in one comparison.
                    if (systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) {
                        decorView.systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    }

                    // MIUI：状态栏深色图标
                    try {
                        if (window != null) {
                            // The MIUI lookup runs once per process and its result is cached in
                            // DyPayUtils. If the class is missing, isMiui is left unchanged.
                            if (!DyPayUtils.miuiChecked) {
                                try {
                                    DyPayUtils.isMiui = Class.forName("miui.os.Build").name.isNotEmpty()
                                } catch (e: Exception) {
                                }
                                DyPayUtils.miuiChecked = true
                            }
                            if (DyPayUtils.isMiui) {
                                // The MIUI dark-mode flag is set through reflection. Any failure
                                // is swallowed, so other devices still keep the standard flags set
                                // above.
                                val clazz = window.javaClass
                                val layoutParamsClass = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                                val darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                                val darkModeFlagValue = darkModeFlag.getInt(layoutParamsClass)
                                val extraFlags = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE)
                                extraFlags.invoke(window, darkModeFlagValue, darkModeFlagValue)
                            }
                        }
                    } catch (e: Throwable) {
                    }

                    // Flyme：状态栏深色图标
                    val display = Build.DISPLAY
                    // Detection uses the build display string or the build user. Because && binds
                    // tighter than ||, a "flyme" user alone is enough to enter this branch.
                    if (!TextUtils.isEmpty(display) && display.contains("Flyme") || "flyme" == Build.USER) {
                        try {
                            val attributes = window.attributes
                            val darkIconField = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                            val meizuFlagsField = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                            darkIconField.isAccessible = true
                            meizuFlagsField.isAccessible = true
                            // OR-ing keeps the existing vendor flags while adding the dark-icon
                            // bit.
                            val mzFlag = meizuFlagsField.getInt(attributes)
                            val darkIconFlag = darkIconField.getInt(null)
                            meizuFlagsField.setInt(attributes, darkIconFlag or mzFlag)
                            window.attributes = attributes
                        } catch (e: Throwable) {
                        }

                    }
                }

                break
            }
            // Resets the status bar to transparent in case one of the steps above changed its
            // color.
            if (window != null && window.statusBarColor != Color.TRANSPARENT) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
        // 初始化支付流程
        val presenter = (this as DyPayEntranceActivity).presenter
        val payContext = presenter.payContext
        val activity = presenter.activity
        presenter.startTime = System.currentTimeMillis()
        // A missing extra or invalid JSON yields an empty JSONObject, so setup continues with no
        // pay fields.
        val payInfo = activity.intent?.getStringExtra("payInfo") ?: ""
        val payInfoJson = try {
            JSONObject(payInfo)
        } catch (e: Exception) {
            JSONObject()
        }
        val startTime = presenter.startTime
        try {
            // start_time is the presenter's start time in epoch milliseconds. It is added before
            // the JSON is turned into the string stored in PayInfoData.
            payInfoJson.put("start_time", startTime)
        } catch (e: Exception) {
        }
        val payInfoStr = payInfoJson.toString()
        val extras = PaymentKeys()
        // Copies fields from the JSON into the PaymentKeys through optString, which returns an
        // empty string for absent keys.
        DyPayUtils.fillPayParams(extras, payInfoJson::optString)
        val payInfoData = PayInfoData(payInfoStr, payInfoJson, extras)
        payContext.activity = activity
        payContext.payInfoData = payInfoData
        // init runs only after both activity and payInfoData are set on the context.
        payContext.init()

        val startAction = ActionCallback()
        // Weak references keep these helpers from holding the activity or the pay context alive
        // after they are destroyed.
        startAction.activityRef = WeakReference(activity)
        startAction.anchorRef = WeakReference(payContext)
        presenter.loadingDialog = startAction

        val queryAction = ActionCallback()
        queryAction.activityRef = WeakReference(activity)
        val contextRef = WeakReference(payContext)
        queryAction.anchorRef = contextRef
        val settings = contextRef.get()?.loginOption()
        val callConfig = CallStatusTracker()
        callConfig.status = "CALLING"
        // By default the query polls every 500 ms for up to 10000 ms, about 20 polls. Configured
        // values replace the defaults only when they parse as a Long: interval "300" gives 300 ms,
        // while "abc" keeps 500.
        callConfig.intervalMillis = 500L
        callConfig.totalMillis = 10000L
        // 读取轮询间隔和超时配置
        try {
            settings?.config()?.interval?.toLongOrNull()?.let {
                callConfig.intervalMillis = it
            }
            settings?.config()?.timeout?.toLongOrNull()?.let {
                callConfig.totalMillis = it
            }
        } catch (e: Throwable) {
        }
        queryAction.extra = callConfig
        presenter.tryContinueDialog = queryAction

        val resultAction = PayChannelState()
        resultAction.activityRef = WeakReference(activity)
        resultAction.engineRef = WeakReference(payContext)
        presenter.resultState = resultAction

        val overlayHolder = OverlayViewHolder()
        overlayHolder.context = activity.applicationContext
        overlayHolder.activityRef = WeakReference(activity)
        overlayHolder.overlayView = activity.findViewById<View>(R.id.dypay_guide_overlay)
        overlayHolder.titleView = activity.findViewById<TextView>(R.id.dypay_guide_title)
        overlayHolder.descView = activity.findViewById<TextView>(R.id.dypay_guide_desc)
        // The holder starts with no current scene and an empty, insertion-ordered set of scenes
        // already shown. Its handler runs on the main looper.
        overlayHolder.currentScene = ""
        overlayHolder.shownOverlayScenes = LinkedHashSet()
        overlayHolder.handler = Handler(Looper.getMainLooper())
        overlayHolder.overlayHideTask = HideOverlayTask(overlayHolder, 25)

        val appContext = activity.applicationContext
        val detectionController = DetectionController(appContext, CashierPayController.awemePackages,
                OrderStateSupplier(presenter, 5), OrderStateSupplier(presenter, 6))
        presenter.payMonitor = detectionController
        presenter.pendingAction = OverlayGuideController(activity, detectionController, overlayHolder,
                OrderStateSupplier(presenter, 2), OrderStateSupplier(presenter, 3), OrderStateSupplier(presenter, 4))

        // A recreated activity only reports the restore; it starts no new pay request or launch.
        if (savedInstanceState != null) {
            presenter.reportEvent("launch_from_restore_instance_state")
        } else {
            try {
                val status = EnumSupport.ordinalOf(presenter.payContext.appStatus)
                // Status ordinals other than 0, 1 or 2 go through a pay request behind a loading
                // dialog. The rest open evoke_url when it is present, or else launch the pay
                // intent directly.
                if (status != 0 && status != 1 && status != 2) {
                    presenter.loadingDialog?.showLoading()
                    presenter.startPayRequest("", OrderStateSupplier(presenter, 0), ActionInvoker(presenter, 0))
                } else {
                    val evokeUrl = payContext.payInfoData.payInfoObj.optString("evoke_url")
                    if (evokeUrl.isNotEmpty()) {
                        presenter.reportEvent("try_open_evoke_url")
                        // The handler is created on the main thread inside onCreate, so the posted
                        // task runs after onCreate returns.
                        Handler().post(TaskRunner(13, presenter, evokeUrl, false))
                    } else {
                        presenter.launchPayIntent(1, presenter.resolveChannel())
                    }
                }
            } catch (e: Throwable) {
                // Any failure while choosing the launch path is swallowed, so onCreate still
                // completes.
                e.message
            }
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        (DyPayBase.lazyValue.value as Stack<Any?>).remove(this)
    }
}
