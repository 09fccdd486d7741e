/*
 * Immutable pair of a type string and a guide flag, equal when both match.
 */
package unnamed

class ClassifyResult(
    val type: String,
    val guideEnabled: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ClassifyResult) {
                if (type == other.type && guideEnabled == other.guideEnabled) {
                    return true
                }

                return false
            }

            return false
        }

        return true
    }

    /**
     * The hash is type.hashCode() * 31, plus 1 when guideEnabled and 0 otherwise, consistent with
     * equals on the same two fields.
     */
    override fun hashCode(): Int {
        var result = type.hashCode() * 31
        val enabledHash = if (guideEnabled) 1 else 0
        return result + (if (enabledHash != 0) 1 else enabledHash)
    }

    override fun toString(): String {
        return "ClassifyResult(type=" + type + ", guideEnabled=" + guideEnabled + ")"
    }
}
