/*
 * Carries one detection outcome: whether a page was detected, the top component (nullable), the
 * check count and the elapsed milliseconds.
 */
package unnamed

import android.content.ComponentName

data class DetectionResult(
    val isDetected: Boolean,
    val topComponent: ComponentName?,
    val detectCount: Int,
    val durationMs: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetectionResult) return false

        if (isDetected != other.isDetected) return false
        if (topComponent != other.topComponent) return false
        if (detectCount != other.detectCount) return false
        if (durationMs != other.durationMs) return false

        return true
    }

    /**
     * Folds the same four fields that equals compares, with multiplier 31 and 0 for a null
     * component, so equal results always hash alike.
     */
    override fun hashCode(): Int {
        var result = if (isDetected) 1 else 0
        result = 31 * result + (topComponent?.hashCode() ?: 0)
        result = 31 * result + detectCount
        result = 31 * result + durationMs.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints with the prefix Result rather than the class name.
        return "Result(isDetected=$isDetected, topComponent=$topComponent, detectCount=$detectCount, durationMs=$durationMs)"
    }
}
