package unnamed

import com.ixmelio.digitalselection.make.MainActivity
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import org.json.JSONObject

/** Builds the one-click login page in the app's colour. */
object AuthPageFactory {
    @JvmStatic
    fun configureAuthPage(
        activity: MainActivity,
        helper: PhoneNumberAuthHelper,
        color: Int,
        onNotice: (Any?) -> Any?,
    ) {
        helper.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setNavColor(color)
                .setLogBtnBackgroundColor(color)
                .create()
        )
        // A tap on the login button (700002) before the terms are accepted shows a notice that
        // also offers switching to another login method.
        helper.setUIClickListener { code, _, json ->
            if (code == "700002" &&
                runCatching { JSONObject(json).optBoolean("isChecked") }.getOrDefault(false).not()
            ) {
                onNotice("请先阅读并同意服务协议")
            }
        }
    }
}
