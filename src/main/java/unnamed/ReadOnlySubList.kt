/*
 * Exposes a window of another ReadOnlyList; get reads straight through to it, so nothing is
 * copied.
 */
package unnamed

/**
 * Read-only view of list from fromIndex (inclusive) to toIndex (exclusive).
 */
class ReadOnlySubList<E>(private val list: ReadOnlyList<E>, private val fromIndex: Int, toIndex: Int) : ReadOnlyList<E>(),
    RandomAccess {
    private val _size: Int

    init {
        // The range is checked once, against the list's size at construction.
        ListCompanion.checkRangeIndexes(fromIndex, toIndex, list.size)
        _size = toIndex - fromIndex
    }

    override fun get(index: Int): E {
        ListCompanion.checkElementIndex(index, _size)
        // Shifts by fromIndex: with fromIndex 3, index 1 reads list[4].
        return list[fromIndex + index]
    }

    override val size: Int get() = _size
}
