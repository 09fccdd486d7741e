/*
 * Iterates a ReadOnlyList by index through its size() and get(), and refuses removal.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Forward iterator over a ReadOnlyList; index is the position of the next element.
 */
public class ReadOnlyIterator implements Iterator {
    private final ReadOnlyList owner;
    public int index;

    public ReadOnlyIterator(ReadOnlyList owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasNext() {
        // size() is read on every call, so the bound follows the list's current size.
        return index < owner.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element, then advances: at index 2 it returns get(2) and leaves index at 3.
        return owner.get(index++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
