/*
 * Runs one job picked by taskId and takes that job's two inputs from the untyped first and second
 * fields. Whoever creates the runner must pair each id with objects of exactly the types its
 * branch casts to, because nothing checks them before the casts. The jobs initialize or show ads,
 * attach splash views, forward push tokens and messages, unregister a network callback, report
 * data, release latches, complete a future and open a payment URL. Several jobs catch their own
 * exceptions and log or record them, so a failure in their work does not leave run.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import com.alipay.tscenter.biz.rpc.report.general.DataReportService
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult
import com.huawei.hms.api.HuaweiApiClientImpl
import com.huawei.hms.support.api.ResolveResult
import com.huawei.hms.support.log.HMSLog
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import kotlin.jvm.internal.Ref

/**
 * first and second are mutable and only read when run executes, so they can still be set or
 * replaced after construction.
 */
class TaskRunner(val taskId: Int, var first: Any?, var second: Any?) : Runnable {

  /**
   * Builds a runner for job 2 with no inputs; both fields must be set before run, since that job
   * casts first and second.
   */
  constructor() : this(2, null, null)

  // Same as the primary constructor, with the two objects given in reverse order.
  constructor(taskId: Int, second: Any?, first: Any?, swapped: Boolean) : this(taskId, first, second)

  override fun run() {
    // Each branch casts first and second to the types it needs, and a mismatch throws
    // ClassCastException. Any taskId outside 0 to 14 goes to notifyComplete.
    when(taskId) {
      0 -> {
        val controller = first as AdController
        val context = second as Context

        // The application context is passed on, so the controller never keeps the possibly
        // short-lived context given as second.
        controller.initialize(context.applicationContext)
        // The event is recorded under this runner's fully qualified class name.
        AppStatsUtil.record(context, TaskRunner::class.java.name)
      }
      1 -> deliverResolveResult()
      2 -> forwardPushToken()
      3 -> deliverPushMessage()
      4 -> deliverPostResponse()
      5 -> unregisterNetworkCallback()
      6 -> reportSecurityData()
      7 -> reportSuccessAndRelease()
      8 -> reportFailureAndRelease()
      9 -> removeTopView()
      10 -> completeFuture()
      11 -> showAd()
      12 -> attachSplashView()
      13 -> openCashierUrl()
      14 -> deliverResult()
      else -> notifyComplete()
    }
  }

  // 1
  private fun deliverResolveResult() {
    val clientHolder = first as HuaweiClientHolder
    val result = second as ResolveResult
    HuaweiApiClientImpl.a(clientHolder.client, result)
  }
  // 2
  private fun forwardPushToken() {
    val intent = (first as Intent)
    val context = second as Context
    // Every Exception in this job is caught. A RejectedExecutionException logs its own message,
    // other exceptions log a generic one, and neither reaches the caller of run.
    try {
      val deviceToken = intent.getByteArrayExtra("device_token")
      // A missing extra and a zero-length array both count as no token: the case is only logged
      // and nothing is forwarded.
      if (deviceToken == null || deviceToken.size == 0) {
        HMSLog.i("PushReceiver", "get a deviceToken, but it is null or empty")
      } else {
        HMSLog.i("PushReceiver",
            String.format(Locale.ENGLISH, "receive a push token: %s", context.packageName))
        // The forwarded intent is restricted to the package named by the incoming intent, and the
        // bundle copies the incoming extras, with error defaulting to 0.
        val intentService = Intent("com.huawei.push.action.MESSAGING_EVENT")
        intentService.setPackage(intent.getPackage())
        val data = Bundle()
        data.putString("message_type", "new_token")
        data.putString("device_token", com.huawei.hms.push.a_2.a(deviceToken))
        data.putString("transaction_id", intent.getStringExtra("transaction_id"))
        data.putString("subjectId", intent.getStringExtra("subjectId"))
        data.putInt("error", intent.getIntExtra("error", 0))
        data.putString("belongId", intent.getStringExtra("belongId"))
        // A false return is only logged, together with the incoming action; nothing is retried.
        if (!com.huawei.hms.push.r().a(context, data, intentService)) {
          HMSLog.e("PushReceiver",
              String.format(Locale.ENGLISH, "receive %s and start service failed",
                  intent.getAction()))
        }
      }
    } catch (e: RejectedExecutionException) {
      HMSLog.e("PushReceiver", "execute task error")
    } catch (e: Exception) {
      HMSLog.e("PushReceiver", "handle push token error")
    }
  }
  // 3
  private fun deliverPushMessage() {
    val registrar = first as PushRegistrar
    val context = registrar.context
    val pushMessage = second as PushMessage
    val callBack = registrar.callback
    // Without a callback nothing happens, not even the retry bookkeeping.
    if (callBack != null) {
      callBack.onMessage(pushMessage)
      // Once the message is delivered, a retryCount of 10 or more stops retrying, while a lower
      // count hands a new PushRetryTask on with PushRegistrar.retryInterval; for example, count 9
      // continues and count 10 stops.
      if (registrar.retryCount() >= 10) {
        registrar.stopRetrying()
        com.xiaomi.push.ah.a(context).a("100888")
      } else {
        val task = PushRetryTask(registrar)
        com.xiaomi.push.ah.a(context).b(task, PushRegistrar.retryInterval)
      }
    }
  }

  // 4
  private fun deliverPostResponse() {
    ((second as HttpPostTask).callback as ResultCallback).onSuccess((first as Ref.ObjectRef<*>).element as String? ?: "")
  }

  // 5
  private fun unregisterNetworkCallback() {
    val networkCallbackImpl = first as NetworkCallbackImpl
    val connectivityManager = networkCallbackImpl.connectivityManager
    // Both slots hold the NetworkCallbackImpl type: first supplies the ConnectivityManager and
    // second is the callback that gets unregistered.
    val callback = second as NetworkCallbackImpl
    connectivityManager.unregisterNetworkCallback(callback)
  }
  // 6
  private fun reportSecurityData() {
    try {
      // The static CacheStore.lastResult is shared, so each report replaces the previous result.
      CacheStore.lastResult = ((first as CacheStore).service as DataReportService).reportData(second as DataReportRequest)
      Log.d("APSecuritySdk", "rpc success")
    } catch (t: Throwable) {
      // Any Throwable, errors included, becomes a failed DataReportResult stored in lastResult,
      // with the stack trace in its resultCode.
      val result = DataReportResult()
      CacheStore.lastResult = result
      result.success = false
      val sw = StringWriter()
      t.printStackTrace(PrintWriter(sw))
      result.resultCode = "static data rpc upload error, " + sw.toString()
      val sw1 = StringWriter()
      t.printStackTrace(PrintWriter(sw1))
      Log.d("APSecuritySdk", "rpc failed:" + sw1.toString())
    }
  }

  // 7
  private fun reportSuccessAndRelease() {
    // onSuccess runs before countDown, so a thread waiting on the latch resumes only after the
    // callback has returned; the lock keeps this step apart from other code that synchronizes on
    // the same object.
    synchronized((first as LatchTask).lock) {
      val hub = (first as LatchTask).callbackHub as AdCallbackHub
      (second as CompletionCallback).onSuccess()
      (hub.target as CountDownLatch).countDown()
    }
  }

  // 8
  private fun reportFailureAndRelease() {
    // The failure job mirrors the success job: onFailure runs first and the latch is released
    // afterwards, under the same lock.
    synchronized((first as LatchTask).lock) {
      val hub = (first as LatchTask).callbackHub as AdCallbackHub
      (second as CompletionCallback).onFailure()
      (hub.target as CountDownLatch).countDown()
    }
  }

  // 9
  private fun removeTopView() {
    val topViewSetter = first as TopViewControllerImpl
    val activity = second as Activity
    topViewSetter.removeDecorView(activity)
  }

  // 10
  private fun completeFuture() {
    val resultFuture = second as ResultFuture
    try {
      // Any Exception from call becomes the future's exception instead of leaving run; Errors are
      // not caught.
      resultFuture.setResult((first as Callable<*>).call())
    } catch (e: Exception) {
      resultFuture.setException(e)
    }
  }

  // 11
  private fun showAd()  {
    val controller = first as AdController
    val activity = second as Activity
    // Without a loaded ad nothing is shown. With server bidding, the ad's own eCPM is set back as
    // its bid before showing.
    if (controller.ad != null) {
      if (controller.config.isServerBidding()) {
        val ad = controller.ad!!
        ad.setBidECPM(ad.getECPM())
      }

      controller.ad!!.showAD(activity)
    }
  }

  // 12
  private fun attachSplashView() {
    val controller = first as SplashAdController
    val container = second as ViewGroup
    val splashAd = controller.splashAd

    if (splashAd != null) {
      val view = splashAd.getView(container.getContext(), SplashViewListener(controller))
      if (view != null) {
        // A view can have only one parent, and addView would throw IllegalStateException for a
        // view that is still attached, so the view is detached first.
        val parent = view.getParent()
        if (parent is ViewGroup) {
          parent.removeView(view)
        }
        view.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Clearing the container leaves the splash view as its only child, sized to fill it.
        container.removeAllViews()
        container.addView(view)
      }
    }
  }

  // 13
  private fun openCashierUrl() {
    val controller = second as CashierPayController
    val activity = controller.activity
    val code = first as String
    val cashierChannel = controller.resolveChannel()
    val result = AdCallbackHub(this, 12)
    var data: String? = null
    if (cashierChannel == 0) {
      throw NullPointerException()
    }
    // The outer catch takes any Throwable raised outside the inner start attempt and passes
    // result.a a different message from the unresolved case.
    try {
      val intent = Intent("android.intent.action.VIEW")
      val uri = Uri.parse(code)
      val scheme = uri.scheme
      // Any scheme starting with http, https included, opens the URL unchanged.
      if (scheme != null && scheme.startsWith("http")) {
        intent.setData(uri)
      } else {
        if (scheme != null) {
          data = code.substring(scheme.length)
        }
        val type = StringUtils2.toIndex(cashierChannel)
        intent.setData(Uri.parse(when(type) {
          1 -> "snssdk2329" + data
          2 -> "snssdk8663" + data
          else -> "snssdk1128" + data
        }))
      }
      // When no installed activity resolves the intent, nothing is started and result.a receives
      // an error message.
      if (intent.resolveActivity(activity.getPackageManager()) == null) {
        result.a("宿主包名解析异常，打开url失败")
      } else {
        try {
          // Starting is skipped for a finishing activity or one with no window manager or default
          // display. Those skips, like any Exception from startActivity, still end in result.b.
          if (!activity.isFinishing() && activity.getWindowManager() != null) {
            val windowManager = activity.getWindowManager()
            if (windowManager.getDefaultDisplay() != null) {
              activity.startActivity(intent)
            }
          }
        } catch (e: Exception) {
          // a failed start still counts as handled
        }
        result.b()
      }
    } catch (th: Throwable) {
      th.message
      result.a("打开url异常")
    }
  }

  // 14
  private fun deliverResult() {
    val sink = first as ResultSink
    val holder = second as ResultHolder
    val value = holder.value
    // A null holder value is dropped, so this job hands the sink only non-null values.
    if (value != null) {
      sink.accept(value)
    }
  }

  private fun notifyComplete() {
    // onComplete runs while the holder's lock is held, so it never overlaps other code
    // synchronized on that lock.
    synchronized((first as ListenerHolder).lock) {
      ((first as ListenerHolder).listener as CompleteListener).onComplete(second as PendingTask)
    }
  }
}
