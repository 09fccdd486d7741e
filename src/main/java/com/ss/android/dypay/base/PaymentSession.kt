package com.ss.android.dypay.base

import java.util.UUID

/**
 * One pay attempt as the event reports see it: its ids, its start time and the parameters merged
 * into every event sent for it. [current] is the attempt in progress.
 */
class PaymentSession(
    @JvmField val sessionId: String,
    @JvmField val merchantId: String,
    @JvmField val appId: String,
    @JvmField val baseTime: Long,
    @JvmField val bizParams: MutableMap<String, String>,
    @JvmField val extraParams: MutableMap<String, Any>,
) {
    @JvmField
    val launchId: String = UUID.randomUUID().toString()

    companion object {
        @JvmField
        var current: PaymentSession? = null
    }
}
