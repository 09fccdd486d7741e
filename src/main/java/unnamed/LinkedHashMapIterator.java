/*
 * Walks the nodes of a LinkedNodeMap in link order, starting after the header sentinel and
 * stopping when it comes back to it. It snapshots modCount and fails on any change not made
 * through its own remove, which takes the new count. With kind 1, next returns each node's item;
 * with any other kind, it returns the node itself.
 */
package unnamed;

import java.util.Iterator;

public final class LinkedHashMapIterator implements Iterator {
    public final int kind;
    public final LinkedNodeMap map;
    public MapNode next;
    public MapNode lastReturned;
    public int expectedModCount;

    public LinkedHashMapIterator(LinkedNodeMap map, int kind) {
        this.kind = kind;
        this.map = map;
        this.next = map.header.next;
        this.lastReturned = null;
        this.expectedModCount = map.modCount;
    }

    public final Object nextItem() {
        return nextNode();
    }

    public final MapNode nextNode() {
        MapNode entry = this.next;
        LinkedNodeMap map = this.map;
        // Coming back to the header means the list is exhausted; hasNext makes the same check.
        if (entry == map.header) {
            ErrorHelper.noSuchElement();
            return null;
        } else if (map.modCount == this.expectedModCount) {
            this.next = entry.next;
            this.lastReturned = entry;
            return entry;
        } else {
            ErrorHelper.concurrentModification();
            return null;
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        MapNode entry = this.lastReturned;
        if (entry != null) {
            LinkedNodeMap map = this.map;
            // Only the node last returned can be removed, and only once: lastReturned is cleared,
            // so a second remove reaches illegalState.
            map.removeNode(entry, true);
            this.lastReturned = null;
            // Taking the new modCount keeps the iterator's own removal from counting as a
            // concurrent change.
            this.expectedModCount = map.modCount;
            return;
        }
        ErrorHelper.illegalState();
    }

    @Override // java.util.Iterator
    public Object next() {
        switch (this.kind) {
            case 1:
                return nextNode().item;
            default:
                return nextItem();
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.next != this.map.header;
    }
}
