package unnamed

/**
 * Iterator whose subclass computes each element on demand in computeNext, storing it in nextValue
 * and setting state to 1, or setting state to 2 when there are no more. State 0 means not yet
 * computed, 3 that computeNext failed.
 */
abstract class StatefulIterator<T> : Iterator<T> {
    var state: Int = 0
    var nextValue: T? = null

    abstract fun computeNext()

    override fun hasNext(): Boolean {
        require(state != 3)
        return when (state) {
            2 -> false
            1 -> true
            else -> {
                state = 3
                computeNext()
                state == 1
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        state = 0
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }
}
