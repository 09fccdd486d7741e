package unnamed

import com.ss.android.dypay.api.IDyPayResultCallback

/** Hands DyPay's result map for [request] to the pay handler on the main thread. */
class PayCallback(val handler: DouyinPayHandler, val request: PayRequest) : IDyPayResultCallback {
    override fun onResult(result: Map<String, *>) {
        handler.mainHandler.post(TaskRunnable(3, handler, request, result))
    }
}
