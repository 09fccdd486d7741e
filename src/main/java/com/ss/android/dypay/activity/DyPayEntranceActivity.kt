/*
 * Hosts a cashier screen whose state lives in a CashierPayController created in onCreate before
 * super.onCreate. onActivityResult routes results for request codes 2000 and 3000 into that
 * controller, and on a cancel it either retries or finishes. onBackPressed closes or ignores the
 * press depending on the login option config and the time since startTime. Lifecycle callbacks
 * report named events through the controller, and onDestroy hides the overlay, cancels timers,
 * clears weak references and resets shared DyPayUtils fields.
 */
package com.ss.android.dypay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import com.ss.android.dypay.R
import com.ss.android.dypay.base.PaymentSession
import com.ss.android.dypay.miniapplog.DyPayUtils

import java.util.Locale

import org.json.JSONObject

import unnamed.ActionEventListener
import unnamed.CashierPayController
import unnamed.LoadingDialogHolder
import unnamed.OverlayViewHolder
import unnamed.PayContext
import unnamed.PayEventReporter

class DyPayEntranceActivity : BaseActivity() {
    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: CashierPayController
    @JvmField
    var dialog: LoadingDialogHolder? = null

    /**
     * Does nothing when no holder is set, and clears the field afterwards so isDialogShowing
     * returns false.
     */
    fun dismissDialog() {
        dialog?.let { dialogInfo ->
            dialogInfo.dismiss()
            dialog = null
        }
    }

    /**
     * 当前的dialog实例是否存在且正在显示
     */
    fun isDialogShowing(): Boolean {
        return dialog?.loadingDialog?.isShowing == true
    }
    /**
     * Before it checks any codes, it cancels the try-continue dialog, closes the pending action as
     * "unexpected_gone" and marks the controller finished.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val payContext = presenter.payContext
        try {
            presenter.tryContinueDialog?.let{
                (it.target as ActionEventListener?)?.dispatch("ON_ACTIVITY_RESULT_CANCEL", null)
            }
            presenter.pendingAction?.onClosed("unexpected_gone", true)
            // onDestroy reads this flag, and once it is set no "destroy without trigger result"
            // exception is reported.
            presenter.isFinished = true
            if (requestCode == 2000 && resultCode == Activity.RESULT_CANCELED) {
                // A pending showLoading flag is consumed by this cancel, which is otherwise
                // ignored.
                if (presenter.showLoading) {
                    presenter.showLoading = false
                    return
                }
                // A failed put is ignored, so the event is still sent with whatever params holds.
                var params = JSONObject()
                val shouldShowToast = presenter.shouldShowToast
                try {
                    params.put("dy_start_success",
                        shouldShowToast)
                } catch (ignored: Exception) {
                }

                PayEventReporter.sendEvent(
                    PaymentSession.current,
                    "out_wallet_cashier_pop_cancel",
                    params
                )

                val loginOption = payContext.loginOption()
                // With no login option or config, continuing is allowed by default.
                val continueOnCancel =
                    loginOption?.config()?.continueOnCancel?:true
                // For example, with the callback not yet done, shouldShowToast true and no config,
                // payment is relaunched with 4 and the pay config is requested again.
                if (!presenter.isCallbackDone && shouldShowToast == true  && continueOnCancel) {
                    presenter.reportEvent("cancel_try_continue_pay")
                    // The flag is checked again after reportEvent, so a callback that has already
                    // completed is not relaunched.
                    if (presenter.isCallbackDone) {
                        return
                    }
                    // The flag is set before relaunching, so a second cancel does not enter this
                    // branch again.
                    presenter.isCallbackDone = true
                    presenter.launchPayIntent(4, presenter.resolveChannel())
                    presenter.requestPayConfig()
                    return
                }
                // A missing config or closeOnCancel counts as true; only an explicit false falls
                // through to the finish with "1" below.
                if(payContext.loginOption()?.config()?.closeOnCancel != false) {
                    presenter.reportEvent("cancel_try_continue_pay")
                    presenter.retryPay()
                    return
                }
            }
            // 结果码为 201/202 时保留加载框，其余情况关闭
            val resultCodeExtra =
                if (presenter.resultState != null && requestCode == 2000 && resultCode == Activity.RESULT_OK) {
                    data?.getStringExtra("resultCode")
                } else {
                    null
                }
            // A "201" or "202" keeps the loading dialog; null, "0" or any other value dismisses
            // it.
            if (resultCodeExtra == null || (resultCodeExtra != "201" && resultCodeExtra != "202")) {
                presenter.loadingDialog?.dismiss()
            }

            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    2000 -> {
                        presenter.handlePayResult(data)
                    }

                    3000 -> {
                        // The default -1 applies when the extra is absent, while a null data gives
                        // null, and both reach the else branch and return without finishing.
                        val code = data?.getIntExtra("code", -1)
                        when (code) {
                            // Codes 100 and 0 to 3 fall through to finishWithResult below; for
                            // example, code 2 finishes with "2".
                            100 -> {
                            }

                            0, 1, 2, 3 -> {
                            }

                            // 101 relaunches payment with 3 and does not finish.
                            101 -> {
                                presenter.reportEvent("onActivityH5Result_continue_pay")
                                presenter.launchPayIntent(3, presenter.resolveChannel())
                                return
                            }

                            else -> return
                        }
                        // With null data, nothing is finished here.
                        data?.let {
                            val msg = it.getStringExtra("msg") ?: "unknown"
                            val extra = it.getStringExtra("extra") ?: ""
                            presenter.finishWithResult(code.toString(), msg, extra)
                        }
                    }
                }
            } else {
                // 非 RESULT_OK 均按用户取消处理
                presenter.finishWithResult("1", "用户取消支付", "")
                // Returning here skips nothing further, since the rest of the method only catches
                // exceptions.
                return
            }
        } catch (e: Throwable) {
            // Any Throwable is caught, and reading its message has no effect, so failures never
            // leave this callback.
            e.message
        }
    }

    override fun onBackPressed() {
        val controller = presenter
        try {
            // While the handler blocks, the back press is ignored and no strategy is reported.
            if (controller.activity.isDialogShowing()) {
                return
            }
            val payContext = controller.payContext
            // The result is "disable_backpress" only when backPressDelayed is set and the duration
            // has not yet passed since startTime; all other paths give "close".
            val strategyValue = payContext.loginOption()?.config()?.let { config ->
                if (config.backPressDelayed) {
                    // For example, with no dialog timeout the duration is 30000, so a press 10 s
                    // after startTime is ignored and a press at 31 s closes.
                    val duration = controller.loadingDialog?.timeoutMillis() ?: 30000L
                    val currentTime = System.currentTimeMillis()
                    if (currentTime - controller.startTime < duration) {
                        "disable_backpress"
                    } else {
                        "close"
                    }
                } else {
                    "close"
                }
            } ?: "close"
            // Only "close" lets the back press finish the cashier.
            if (strategyValue == "close") super.onBackPressed()
            // The strategy is reported for both outcomes, after any finish.
            controller.reportEvent(strategyValue)
        } catch (e: Throwable) {
            e.message
        }
    }

    /**
     * Re-lays out a visible overlay for the new orientation, and stops early when there is no
     * pending action, the view is hidden, or the activity reference has been cleared.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val activeAction = presenter.pendingAction ?: return
        activeAction.overlay.overlayView?.takeIf {
            it.visibility == View.VISIBLE
        }?.let { targetView ->
            activeAction.overlay.activityRef.get()?.let { activity ->
                OverlayViewHolder.adjustLayout(
                    activity,
                    targetView,
                    newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                )
            }
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs only on API 26, and before super.onCreate, so that both the theme and the
        // orientation are in place before the activity is set up.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Android 8.0 上通过反射修改 mActivityInfo 的屏幕方向
            try {
                // The brand is lowercased with Locale.ROOT, and a null brand makes equals false.
                val isVivo: Boolean = TextUtils.equals("vivo", Build.BRAND?.lowercase(Locale.ROOT))
                if (isVivo) {
                    setTheme(R.style.Theme_DyPay_Entrance_OpaqueCompat)
                }
                val activityField = Activity::class.java.getDeclaredField("mActivityInfo")
                activityField.isAccessible = true
                val activityInfo = activityField.get(this)
                if (activityInfo is ActivityInfo) {
                    // The matching brand is locked to portrait; all other devices follow the
                    // activity behind.
                    val orientation = if (!isVivo) {
                        ActivityInfo.SCREEN_ORIENTATION_BEHIND
                    } else {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    }
                    activityInfo.screenOrientation = orientation
                    // requestedOrientation is set too, so that the orientation is requested
                    // through the public API as well as through the field.
                    requestedOrientation = orientation
                } else {
                    // The field was null or of another type, so only a report is made and creation
                    // continues.
                    PayEventReporter.reportException("Android 8.0方向兼容处理失败：ActivityInfo为空")
                }
            } catch (e: Exception) {
                PayEventReporter.reportException("Android 8.0方向兼容处理失败：" + e.message)
            }
        }

        // Each creation builds a fresh controller with a new PayContext.
        presenter = CashierPayController(this, PayContext())
        // 继续完成初始化
        super.onCreate(savedInstanceState)
        presenter.reportEvent("launch")
    }

    override fun onDestroy() {
        super.onDestroy()
        // 处理下主动触发销毁的情况
        if (!presenter.isFinished) {
            PayEventReporter.reportException("destroy without trigger result")
        }
        // The overlay is hidden, its activity reference is dropped, and the scheduler is stopped
        // and cleared before the action is reset and released.
        presenter.pendingAction?.let {
            it.overlay.hide("activity_destroy")
            it.overlay.activityRef.clear()
            it.scheduler.stopMonitor()
            it.scheduler.cancelPending()
            it.reset()
        }
        presenter.pendingAction = null
        presenter.tryContinueDialog?.let {
            (it.target as ActionEventListener?)?.dispatch("ACTIVITY_DESTROY_CANCEL", null)
        }

        // These fields live outside the activity, so they are reset here, where otherwise they
        // would carry over to the next cashier session.
        DyPayUtils.currentAppName=""
        DyPayUtils.eventCallback = null
        DyPayUtils.marketDyScheme = ""

        // 释放 loadingDialog
        presenter.loadingDialog?.let { dialog ->
            dialog.activityRef?.get()?.dismissDialog()
            // 取消倒计时
            (dialog.extra as? CountDownTimer)?.cancel()
            // Clearing the target and the weak references stops the dialog holders from pointing
            // back at this destroyed activity.
            dialog.target = null
            dialog.activityRef?.clear()
            dialog.anchorRef?.clear()
        }
        presenter.loadingDialog = null // 置空 Presenter 中的引用
        presenter.tryContinueDialog?.let { dialog ->
            dialog.target= null
            dialog.activityRef?.clear()
            dialog.anchorRef?.clear()
        }
        presenter.tryContinueDialog = null // 置空 Presenter 中的引用
        // resultState's references are cleared before the field is nulled, in case another holder
        // still keeps the object.
        presenter.resultState?.let {
            it.activityRef?.clear()
            it.engineRef?.clear()
        }
        presenter.resultState = null
    }

    /**
     * Each of these lifecycle callbacks only runs the default behaviour and reports its event
     * name.
     */
    override fun onPause() {
        super.onPause()
        presenter.reportEvent("on_pause")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.reportEvent("restore_instance_state")
    }

    override fun onResume() {
        super.onResume()
        presenter.reportEvent("on_resume")
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        presenter.reportEvent("save_instance_state")
    }

    override fun onStop() {
        super.onStop()
        presenter.reportEvent("on_stop")
    }

    companion object {
        const val DEFAULT_CODE = 0
    }
}
