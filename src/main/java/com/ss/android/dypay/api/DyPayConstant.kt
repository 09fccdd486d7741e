/*
 * Holds the result codes, map keys and failed-result builder shared by the payment API. Callbacks
 * receive maps keyed by resultCode and errorMsg.
 */
package com.ss.android.dypay.api

object DyPayConstant {
    /**
     * 成功
     */
    const val RESULT_CODE_SUCCESS = 0

    /**
     * 用户取消
     */
    const val RESULT_CODE_CANCEL = 1

    /**
     * 支付流程中失败
     */
    const val RESULT_CODE_FAILED = 2

    /**
     * 支付流程中，状态未知
     */
    const val RESULT_CODE_PROCESSING = 3

    /**
     * 重复发起支付
     */
    const val RESULT_CODE_DUPLICATED_BLOCK = 103

    const val DY_PAY_SDK_ACTIVITY_ADD_IN_ANIMATION_KEY = ""
    const val DY_PAY_SDK_ACTIVITY_FADE_IN_ANIMATION_KEY = ""
    const val DY_PAY_SDK_ACTIVITY_FADE_OUT_ANIMATION_KEY = ""
    const val DY_PAY_SDK_ACTIVITY_REMOVE_OUT_ANIMATION_KEY = ""

    /**
     * SDK相关参数
     */
    const val KEY_EXTRA_PARAMS = "extraParams"
    const val KEY_RESULT_MSG = "errorMsg"
    const val KEY_RESULT_CODE = "resultCode"

    /**
     * 内部使用的code
     */
    const val CJ_PAY_SDK_VERSION_ERROR = 100

    /**
     * Builds an immutable two-entry map. resultCode is "2" (RESULT_CODE_FAILED as text), and
     * errorMsg is the given message, which is empty by default.
     */
    fun getErrorResult(errorMsg: String = ""): Map<String, String> {
        return mapOf(
                Pair(KEY_RESULT_CODE, RESULT_CODE_FAILED.toString()),
                Pair(KEY_RESULT_MSG, errorMsg)
        )
    }
}
