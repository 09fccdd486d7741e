/*
 * Handles a page change for CashierPayController. It stores the event as page state and lets any
 * pending guide decide whether to schedule an overlay. For event type 1 it also starts the pay
 * request once.
 */
package unnamed

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class StateUpdateLambda(
    val owner: CashierPayController,
    val eventType: Int,
    val startTime: Long
) : Lambda<Unit>(1), Function1<ChangeEvent, Unit> {
    override fun invoke(event: ChangeEvent) {
        val controller = owner
        controller.pageState = event
        val guide = controller.pendingAction
        if (guide != null) {
            val currentTimeMillis = System.currentTimeMillis()
            val type = eventType
            when (type) {
                0 -> throw NullPointerException()
                1 -> {
                    // For type 1 the guide records the event, this handler's startTime and the
                    // moment the event arrived.
                    guide.state = type
                    guide.currentTarget = event
                    guide.lastShowTime = startTime
                    guide.pendingDelay = currentTimeMillis
                }
            }

            val snapshot = guide.getState.invoke() as ConfigSnapshot?
            if (snapshot != null && OverlayGuideController.canShow(snapshot, type, event)) {
                if (type == 1) {
                    guide.reset()
                }

                val delay = snapshot.guide.delayMillis
                // Type 3 shows at once. Other types wait the configured delayMillis.
                guide.scheduleShow(type, if (type == 3) 0L else delay, event, false)
            }
        }

        if (eventType == 1 && !controller.isRunning) {
            // Set before the request starts, so a repeated type-1 event does not start a second
            // request.
            controller.isRunning = true
            controller.requestPayConfig()
        }
    }
}
