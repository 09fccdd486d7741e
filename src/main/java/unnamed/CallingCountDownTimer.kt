package unnamed

import android.os.CountDownTimer

/** Counts the ticks of a call in progress; when it runs out the call is reported timed out. */
class CallingCountDownTimer(
    val tracker: CallStatusTracker,
    val triggerSource: String,
    total: Long,
    interval: Long,
) : CountDownTimer(total, interval) {
    override fun onTick(millisUntilFinished: Long) {
        tracker.tickCount++
    }

    override fun onFinish() {
        tracker.status = "TIMEOUT"
        PayEventReporter.reportWalletProcess(4, "middle_page", null, "calling_timeout_$triggerSource", null)
    }
}
