package unnamed

/** The pay ids read from the caller's pay parameters (see DyPayUtils.fillPayParams). */
class PaymentKeys {
    @JvmField var appId: String = ""
    @JvmField var partnerId: String = ""
    @JvmField var prepayId: String = ""
    @JvmField var packageValue: String = ""
    @JvmField var preEntrustwebId: String = ""
    @JvmField var payscoreApplyToken: String = ""
    @JvmField var orderId: String = ""
    @JvmField var tradeNo: String = ""
}
