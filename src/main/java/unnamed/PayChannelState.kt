package unnamed

import android.content.Context
import com.ss.android.dypay.activity.DyPayEntranceActivity
import java.lang.ref.WeakReference

/** The cashier screen and its pay context as the channel choice sees them, and the channel last asked for. */
class PayChannelState() : ConfigHandler {
    constructor(context: Context, options: BackupOptions) : this()

    @JvmField
    var activityRef: WeakReference<DyPayEntranceActivity>? = null

    @JvmField
    var engineRef: WeakReference<PayContext>? = null

    companion object {
        /** Set when Douyin answers 201 (use Douyin Lite, 2) or 202 (use Douyin Volcano, 3). */
        @JvmField
        var preferredChannel: Int = 0
    }
}
