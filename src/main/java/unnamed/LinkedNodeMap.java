package unnamed;

/**
 * Items kept in insertion order on a circular list that starts and ends at header. modCount
 * counts structural changes so iterators can detect outside modification.
 */
public final class LinkedNodeMap {
    public final MapNode header = new MapNode(null);
    public int modCount;

    public MapNode add(Object item) {
        MapNode node = new MapNode(item);
        node.prev = header.prev;
        node.next = header;
        header.prev.next = node;
        header.prev = node;
        modCount++;
        return node;
    }

    /** Takes the node out of the list; with unlink false the node keeps its own links. */
    public void removeNode(MapNode node, boolean unlink) {
        node.prev.next = node.next;
        node.next.prev = node.prev;
        if (unlink) {
            node.next = null;
            node.prev = null;
        }
        modCount++;
    }
}
