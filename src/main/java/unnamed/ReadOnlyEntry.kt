/*
 * Immutable Map.Entry whose equality and hashing follow the Map.Entry contract.
 */
package unnamed

// Map.Entry的只读实现
class ReadOnlyEntry(override val key: Any?, override val value: Any?) : Map.Entry<Any?, Any?> {
    override fun equals(other: Any?): Boolean {
        if (other !is Map.Entry<*, *>) return false
        return key == other.key && value == other.value
    }

    /**
     * A null key or value hashes to 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int = key.hashCode() xor value.hashCode()

    override fun toString(): String = "$key=$value"
}
