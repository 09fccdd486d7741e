package unnamed;

import java.util.ListIterator;

public final class ReadOnlyListIterator extends ReadOnlyIterator implements ListIterator {
    public final ReadOnlyList list;

    /**
     * The start index is checked against the list size before it is stored.
     */
    public ReadOnlyListIterator(ReadOnlyList list, int index) {
        super(list);
        this.list = list;
        ListCompanion.checkPositionIndex(index, list.size());
        this.index = index;
    }

    /**
     * add and set always throw; the list cannot be changed through this iterator.
     */
    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    /**
     * Moves the cursor back and returns that element. At the start it calls
     * ErrorHelper.fail() and returns null only if that call returns.
     */
    @Override // java.util.ListIterator
    public final Object previous() {
        if (hasPrevious()) {
            int i = this.index - 1;
            this.index = i;
            return this.list.get(i);
        }
        ErrorHelper.fail();
        return null;
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        // Returns -1 at the start of the list.
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
