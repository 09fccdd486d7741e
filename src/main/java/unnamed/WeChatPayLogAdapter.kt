package unnamed

import android.util.Log
import com.tencent.mm.opensdk.utils.ILog

/** The WeChat SDK's log sink: passes on messages of at least [minPriority] (an android.util.Log level). */
class WeChatPayLogAdapter(val minPriority: Int) : ILog {
    override fun v(tag: String, msg: String) = log(Log.VERBOSE, tag, msg)

    override fun d(tag: String, msg: String) = log(Log.DEBUG, tag, msg)

    override fun i(tag: String, msg: String) = log(Log.INFO, tag, msg)

    override fun w(tag: String, msg: String) = log(Log.WARN, tag, msg)

    override fun e(tag: String, msg: String) = log(Log.ERROR, tag, msg)

    private fun log(priority: Int, tag: String, msg: String) {
        if (priority >= minPriority) Log.println(priority, tag, msg)
    }
}
