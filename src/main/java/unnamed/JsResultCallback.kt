package unnamed

import android.webkit.ValueCallback

/** Result callback of a script run for its effect only: the value is not used. */
class JsResultCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
    }
}
