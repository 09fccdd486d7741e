package unnamed

/**
 * Array-backed map storage: keys and (lazily allocated) values share slot indexes; modCount counts
 * structural changes and isReadOnly freezes the map once built.
 */
class BuilderMap<K, V>(var keysArray: Array<K?>) {
    var valuesArray: Array<V?>? = null
    var modCount: Int = 0
    var isReadOnly: Boolean = false

    fun ensureWritable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }
}
