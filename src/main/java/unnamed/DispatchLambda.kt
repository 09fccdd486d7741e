/*
 * Packs five unrelated callbacks into one function object: caseId picks the branch, and primary
 * and secondary are cast to whatever that branch needs, so a wrong pairing fails with a
 * ClassCastException at invoke time. Case 3 and the default branch drive a polling detector: case
 * 3 turns a raw DetectionResult into the controller's result type, and the default branch handles
 * each round, reporting newly seen pages and rescheduling until cancellation or five rounds. Every
 * branch returns Unit.
 */
package unnamed

import com.ss.android.dypay.base.PaymentSession
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import okhttp3.Call
import org.json.JSONObject

class DispatchLambda(
    val caseId: Int,
    val primary: Any?,
    val secondary: Any?
) : Function1<Any?, Any?>, Lambda<Any?>(1) {

    override fun invoke(arg: Any?): Any? {
        return when (caseId) {
            0 -> {
                // Cancels the call while holding primary's monitor, so it never overlaps other
                // code synchronized on that object.
                synchronized(primary as Any) {
                    (secondary as Call).cancel()
                }
                Unit
            }
            1 -> {
                val success = arg as Boolean
                // The context is released only on success, and before the callback hears the
                // outcome.
                if (success) {
                    (primary as PayContext).release()
                }
                (secondary as Function1<Boolean, Any?>).invoke(success)
                Unit
            }
            2 -> {
                val success = arg as Boolean
                // Success sends NETWORK with the login option's fallback config, which may be
                // null; failure sends UNKNOWN with a fixed config of code 1.
                val eventType = if (success) ConfigSource.NETWORK else ConfigSource.UNKNOWN
                val messageData = if (success) {
                    (primary as CashierPayController).payContext.loginOption()?.fallbackConfig
                } else {
                    FallbackConfig(1, "https://cashier.payment.example/pay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1")
                }
                (secondary as Function2<ConfigSource, FallbackConfig?, Any?>).invoke(eventType, messageData)
                Unit
            }
            3 -> {
                // A detected page counts as not detected when the controller's cancelCheck returns
                // true at this moment.
                val detectResult = arg as DetectionResult
                (secondary as Function1<ChangeEvent, Any?>).invoke(
                    (primary as DetectionController).buildResult(
                        detectResult.isDetected && !(primary.cancelCheck.invoke() as Boolean),
                        detectResult.topComponent,
                        detectResult.detectCount,
                        detectResult.durationMs
                    )
                )
                Unit
            }
            else -> {
                val callback = secondary as StateUpdateLambda
                val result = arg as ChangeEvent
                val controller = primary as DetectionController
                // pendingJob is cleared at the start of every round, whether the round then
                // finishes or reschedules.
                controller.pendingJob = null

                if (controller.cancelCheck.invoke() as Boolean) {
                    controller.finish()
                } else {
                    // count is incremented before use, so the first round reports 1; for example,
                    // count 4 becomes 5 here, and the check below then finishes.
                    val newCount = ++controller.count
                    if (result.active) {
                        // Duration runs from controller.startedAt to now.
                        val stateResult = controller.buildResult(
                            true,
                            result.component,
                            newCount,
                            System.currentTimeMillis() - controller.startedAt
                        )
                        val component = stateResult.component
                        val pageType = stateResult.pageType

                        // Reports only a change: a page shown after an inactive round, or a
                        // component different from last time; the same component seen in
                        // consecutive rounds is reported once.
                        if (!controller.lastDetected || controller.lastComponent != component) {
                            // Report unexpected page show event
                            PaymentSession.current?.extraParams?.put("out_unexpected_page", "1")
                            PaymentSession.current?.extraParams?.put("unexpected_page_info", component?.className ?: "")
                            PaymentSession.current?.extraParams?.put("unexpected_page_type", pageType)

                            val params = JSONObject()
                            // Each put is wrapped on its own, so one failing key does not drop the
                            // others.
                            try {
                                params.put("package_name", component?.packageName ?: "")
                            } catch (e: Exception) {}
                            try {
                                params.put("class_name", component?.className ?: "")
                            } catch (e: Exception) {}
                            try {
                                params.put("unexpected_page_type", pageType)
                            } catch (e: Exception) {}
                            try {
                                params.put("detect_count", stateResult.count)
                            } catch (e: Exception) {}
                            try {
                                params.put("detect_duration_ms", stateResult.durationMs)
                            } catch (e: Exception) {}

                            PayEventReporter.sendEvent(
                                PaymentSession.current,
                                "out_wallet_rd_unexpected_page_show",
                                params
                            )
                            // The callback runs only for reported changes, after the event is
                            // sent.
                            callback.invoke(stateResult)
                        }
                        controller.lastDetected = true
                        controller.lastComponent = component
                    } else {
                        // Forgetting the component means the same page reappearing later is
                        // reported again.
                        controller.lastDetected = false
                        controller.lastComponent = null
                    }

                    // Stops after five rounds in total; otherwise the same callback is scheduled
                    // for another round.
                    if (controller.count >= 5) {
                        controller.finish()
                    } else {
                        controller.schedule(callback)
                    }
                }
                Unit
            }
        }
    }
}
