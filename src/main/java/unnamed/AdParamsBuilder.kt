package unnamed

object AdParamsBuilder {
    /** The trigger_from name of a cashier launch route. */
    @JvmStatic
    fun sourceOptions(route: Int): String = when (route) {
        1 -> "first_evoke"
        2 -> "result_code_relaunch"
        3 -> "h5_retry"
        4 -> "cancel_retry"
        else -> "unknown"
    }

    /** Alipay's result codes with their memo texts. */
    private val alipayResults: Map<Int, Pair<Int, String>> = listOf(
        9000 to "处理成功",
        8000 to "正在处理中，支付结果未知",
        4000 to "订单支付失败",
        5000 to "重复请求",
        6001 to "用户中途取消",
        6002 to "网络连接出错",
        6004 to "支付结果未知",
    ).associate { (code, memo) -> code to (code to memo) }

    /** The result-code entry of [code], or null for a code Alipay does not answer. */
    @JvmStatic
    fun codeOf(code: Int): Any? = alipayResults[code]

    @JvmStatic
    fun statusOf(entry: Any?): Int = (entry as Pair<*, *>).first as Int

    @JvmStatic
    fun messageOf(entry: Any?): String = (entry as Pair<*, *>).second as String
}
