package unnamed

import android.os.CountDownTimer

/** Hides the loading view once [millis] have passed. */
class LoadingCountDownTimer(val dialog: ActionCallback, millis: Long) : CountDownTimer(millis, millis) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        dialog.hideLoading()
    }
}
