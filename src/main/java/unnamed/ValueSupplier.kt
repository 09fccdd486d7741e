/*
 * A no-argument function whose result depends on kind. payload is cast to the type that kind
 * expects, so a mismatched payload throws ClassCastException. Kind 0 lists peer certificates, 1
 * wraps the payload, and 2 builds a ConfigSnapshot from JSON flags. Kinds 3 and 4 run an action
 * and yield Unit. Any other kind starts a new HandlerThread on every call and returns a Handler on
 * its looper that dispatches to the payload callback. apply starts the thread before its looper is
 * read.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread

import com.ss.android.dypay.route.RouteCallback

import java.security.cert.X509Certificate

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

import org.json.JSONException
import org.json.JSONObject

class ValueSupplier(
    val kind: Int,
    val payload: Any?
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            // Every peer certificate is cast to X509Certificate, so a non-X.509 entry throws.
            0 -> (payload as SslSessionInfo).handshake.peerCertificates.map { it as X509Certificate }
            1 -> ReactiveWrapper(payload as ReactiveSource)
            2 -> {
                val config = (payload as LoginOption).configJson
                // A null config, or a JSONException while reading it, falls through to the default
                // snapshot below.
                val snapshot = if (config == null) {
                    null
                } else {
                    try {
                        val explicitIntent = HmsPrefs.optFlag("ues_explicit_intent", config, true)
                        val disableBackPressed = HmsPrefs.optFlag("disable_back_pressed", config, false)
                        // Kept as a string: the key's own value when present, otherwise "1".
                        val optCall = if (config.has("enable_opt_call")) config.optString("enable_opt_call") else "1"
                        val tryContinuePay = HmsPrefs.optFlag("try_continue_pay", config, true)
                        val startActivityContinuePay = HmsPrefs.optFlag("start_activity_continue_pay", config, true)
                        val noResultRetry = HmsPrefs.optFlag("enable_no_result_retry", config, true)
                        HmsPrefs.optFlag("enable_activity_monitor", config, false)
                        HmsPrefs.optFlag("enable_fail_check", config, false)
                        // optString returns an empty string for a missing key, matching the empty
                        // defaults in the fallback snapshot.
                        val heartBeatInterval = config.optString("heart_beat_interval")
                        val heartBeatDuration = config.optString("heart_beat_duration")
                        val useVersionControl = HmsPrefs.optFlag("use_version_control", config, true)
                        val realTimeReport = HmsPrefs.optFlag("applog_real_time_report", config, false)
                        val invokeOrder = config.optString("invoke_order")
                        val installingCheck = HmsPrefs.optFlag("enable_installing_check", config, false)
                        val guideOverlay = AppConfigUtils.parseGuideConfig(config.optString("guide_overlay_config"))
                        val guideConfig = config.optString("unexpected_page_config")
                        // Page rules come from a JSON string nested inside config. Malformed JSON
                        // or an empty rule list gives an ActivityConfigLookup with no rules.
                        val pageLookup = if (guideConfig != null && guideConfig.length != 0) {
                            try {
                                val rules = PageRuleParser.parse(JSONObject(guideConfig).optJSONArray("page_rules"))
                                if (rules.isEmpty()) ActivityConfigLookup() else ActivityConfigLookup(rules)
                            } catch (e: JSONException) {
                                ActivityConfigLookup()
                            }
                        } else {
                            ActivityConfigLookup()
                        }
                        if (config.has("enable_h5_video_capture_permission_dialog")) {
                            config.optString("enable_h5_video_capture_permission_dialog") == "1"
                        }
                        // Arguments are positional, and their order must match the fallback
                        // snapshot below field for field.
                        ConfigSnapshot(
                            explicitIntent,
                            disableBackPressed,
                            optCall,
                            tryContinuePay,
                            startActivityContinuePay,
                            noResultRetry,
                            heartBeatInterval,
                            heartBeatDuration,
                            useVersionControl,
                            realTimeReport,
                            invokeOrder,
                            installingCheck,
                            guideOverlay,
                            pageLookup
                        )
                    } catch (_: JSONException) {
                        null
                    }
                }
                // The defaults equal the fallback values passed to getBooleanFlag above, plus "1"
                // for enable_opt_call and empty strings for the text fields.
                snapshot ?: ConfigSnapshot(
                    true,
                    false,
                    "1",
                    true,
                    true,
                    true,
                    "",
                    "",
                    true,
                    false,
                    "",
                    false,
                    GuideConfig(),
                    ActivityConfigLookup()
                )
            }
            3 -> {
                (payload as RouteCallback).b()
                Unit
            }
            // Closes the guide with reason "unexpected_gone" and false, discarding any result.
            4 -> {
                (payload as OverlayGuideController).onClosed("unexpected_gone", false)
                Unit
            }
            else -> Handler(
                HandlerThread("bd_tracker_alink").apply { start() }.looper,
                payload as HandlerCallback
            )
        }
}
