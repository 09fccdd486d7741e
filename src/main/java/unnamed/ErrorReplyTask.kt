package unnamed

import io.flutter.plugin.common.MethodChannel

/**
 * Answers a failed attestation on the main thread: kind 0 hardware-backed keys unavailable, 1 the
 * key can no longer be used, anything else a general failure.
 */
class ErrorReplyTask(val result: MethodChannel.Result, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> result.error("ad_proof_unsupported", "设备不支持硬件密钥验证", null)
            1 -> result.error("ad_proof_key_missing", "原设备密钥不可用", null)
            else -> result.error("ad_risk_unavailable", "设备验证不可用，请稍后重试", null)
        }
    }
}
