/*
 * Bounds checks that throw with the offending index and size in the message.
 */
package unnamed;

/**
 * Index checks shared by the read-only lists.
 */
public class ListCompanion {
    public static void checkElementIndex(int index, int size) {
        // Element access allows 0 to size-1, so size 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // Positions may equal size; size 3 allows 0 to 3.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        // Bounds are checked before order, so from 5, to 2, size 3 throws IndexOutOfBounds; an
        // empty range, from equal to to, passes.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
