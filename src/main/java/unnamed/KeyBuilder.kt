package unnamed

object KeyBuilder {
    /** Settings keys are the app id, the merchant id and the field name run together. */
    @JvmStatic
    fun buildKey(appId: String, merchantId: String, field: String): String = appId + merchantId + field
}
