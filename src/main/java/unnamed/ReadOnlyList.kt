/*
 * Base for read-only lists that builds equality, hashing, searching, iteration and sub-lists on
 * top of size and element access. Iterators and sub-lists are separate wrapper objects constructed
 * over this list.
 */
package unnamed

abstract class ReadOnlyList<E> : AbstractCollection<E>(), List<E> {

    /**
     * Follows the List contract: equal to any List, of any implementation, with the same size and
     * pairwise-equal elements in order. Checking size first keeps the parallel walk from running
     * past the other list.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }

        if (other is List<*>) {
            if (size == other.size) {
                val otherIterator = other.iterator()
                val iterator = iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() != otherIterator.next()) {
                        return false
                    }
                }
                return true
            }
            return false
        } else {
            return false
        }
    }

    override fun hashCode(): Int {
        // This is the List.hashCode formula, so equal lists hash equally; for example, [1, 2]
        // gives (31*1+1)*31+2 = 994, and null elements count as 0.
        var hash = 1
        val iterator = iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            hash = hash * 31 + (element?.hashCode() ?: 0)
        }
        return hash
    }

    /**
     * Linear scan from the front that returns the first matching position, or -1 when the element
     * is absent or the list is empty.
     */
    override fun indexOf(element: E): Int {
        var index = 0
        val iterator = iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == element) {
                return index
            }
            index++
        }
        return -1
    }

    override fun iterator(): Iterator<E> {
        return ReadOnlyIterator(this) as Iterator<E>
    }

    override fun lastIndexOf(element: E): Int {
        // Starts past the last element and walks backwards; after previous() returns a match,
        // nextIndex() is that element's index. In [a, b, a], searching for a matches on the first
        // step and returns 2.
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            if (iterator.previous() == element) {
                return iterator.nextIndex()
            }
        }
        return -1
    }

    override fun listIterator(): ListIterator<E> {
        return ReadOnlyListIterator(this, 0) as ListIterator<E>
    }

    override fun listIterator(index: Int): ListIterator<E> {
        return ReadOnlyListIterator(this, index) as ListIterator<E>
    }

    override fun subList(fromIndex: Int, toIndex: Int): List<E> {
        return ReadOnlySubList(this, fromIndex, toIndex)
    }

    companion object : ListCompanion() {
        private val maxArraySize = 2147483639 // Integer.MAX_VALUE - 8
    }
}
