/*
 * Handles HMS binding timeout messages for a BindingFailedResolution, and the mode chosen at
 * construction decides which single message code it reacts to. Any other message returns false and
 * is left to the Handler's own handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.huawei.hms.api.BindingFailedResolution;
import com.huawei.hms.support.log.HMSLog;

public final class BindingTimeoutHandler
        implements Handler.Callback {
    public final int mode;
    public final BindingFailedResolution resolution;

    public BindingTimeoutHandler(BindingFailedResolution resolution, int mode) {
        this.mode = mode;
        this.resolution = resolution;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = this.mode;
        BindingFailedResolution resolution = this.resolution;
        switch (i) {
            case 0:
                // Mode 0 acts only on what 3: it reports the bind failure, then finishes the
                // bridge activity with 8.
                if (message == null || message.what != 3) {
                    return false;
                } else {
                    HMSLog.i("BindingFailedResolution", "selfDestroyHandle：MSG_SELF_DESTROY_TIMEOUT");
                    resolution.noticeBindFailed();
                    resolution.finishBridgeActivity(8);
                    return true;
                }
            default:
                // Every mode other than 0 acts only on what 2 and reports a failed start instead
                // of finishing the activity.
                if (message == null || message.what != 2) {
                    return false;
                } else {
                    HMSLog.e("BindingFailedResolution", "In connect, bind core try timeout");
                    resolution.fireStartResult(false);
                    return true;
                }
        }
    }
}
