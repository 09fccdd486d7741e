/*
 * Immutable holder for the same pay info in three forms, with equality and hashing over all three
 * fields.
 */
package unnamed

import org.json.JSONObject

class PayInfoData(
    val payInfoStr: String,
    val payInfoObj: JSONObject,
    val payInfoBean: PaymentKeys
) {
    /**
     * JSONObject does not override equals, so payInfoObj compares by identity and holders built
     * from separately parsed objects are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is PayInfoData) {
                if (payInfoStr == other.payInfoStr &&
                    payInfoObj == other.payInfoObj &&
                    payInfoBean == other.payInfoBean
                ) {
                    return true
                }

                return false
            }

            return false
        }

        return true
    }

    /**
     * Combines the fields as (str * 31 + obj) * 31 + bean.
     */
    override fun hashCode(): Int {
        val payInfoStrHash = payInfoStr.hashCode() * 31
        val payInfoObjHash = (payInfoStrHash + payInfoObj.hashCode()) * 31
        return payInfoObjHash + payInfoBean.hashCode()
    }

    override fun toString(): String {
        return "PayInfoData(payInfoStr=" + payInfoStr + ", payInfoObj=" + payInfoObj + ", payInfoBean=" + payInfoBean + ")"
    }
}
