package unnamed

import org.json.JSONObject

/** One settings request of the cashier: for which app, merchant and order, and in which scene. */
class SettingsRequest(
    @JvmField val appId: String,
    @JvmField val merchantId: String,
    @JvmField val orderId: String,
) {
    @JvmField
    var scene: String = ""

    fun toJson(): JSONObject = JSONObject()
        .put("app_id", appId)
        .put("merchant_id", merchantId)
        .put("order_id", orderId)
        .put("scene", scene)
        .put("sdk_version", "1.1.0.10")
}
