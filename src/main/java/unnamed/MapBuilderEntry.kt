/*
 * Exposes one slot of a BuilderMap as a mutable entry, reading key and value from the map's
 * keysArray and valuesArray at a fixed index. Every accessor and setValue first compares the map's
 * modCount with the count captured at creation, and throws ConcurrentModificationException if the
 * two differ.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class MapBuilderEntry(
    val map: BuilderMap<Any?, Any?>,
    val index: Int
) : MutableMap.MutableEntry<Any?, Any?> {
    /**
     * Captured once at construction, so any later change to the map makes every accessor on this
     * entry throw.
     */
    val expectedModCount: Int = this.map.modCount

    fun checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw ConcurrentModificationException("The backing map has been modified after this entry was obtained.")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is Map.Entry<*, *>) {
            if (other.key == key && other.value == value) {
                return true
            }
        }

        return false
    }

    override val key: Any?
        get() {
            this.checkForComodification()
            return this.map.keysArray[this.index]
        }

    override val value: Any?
        get() {
            this.checkForComodification()
            return this.map.valuesArray!![this.index]
        }

    override fun hashCode(): Int {
        return this.key.hashCode() xor this.value.hashCode()
    }

    override fun setValue(newValue: Any?): Any? {
        this.checkForComodification()
        this.map.ensureWritable()
        var values = this.map.valuesArray

        // The values array is created lazily and sized to keysArray, so index stays in range.
        if (values == null) {
            val size = this.map.keysArray.size

           if(size < 0){
               ErrorLogger.reportError("capacity must be non-negative.")
               return null
           }

            values = arrayOfNulls(size)
            this.map.valuesArray = values
        }

        val oldValue = values[this.index]
        values[this.index] = newValue
        return oldValue
    }

    override fun toString(): String {
        return "$key=$value"
    }
}
