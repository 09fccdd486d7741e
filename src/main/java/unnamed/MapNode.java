package unnamed;

/**
 * Node of a LinkedNodeMap's circular list.
 */
public final class MapNode {
    public MapNode next;
    public MapNode prev;
    public final Object item;

    public MapNode(Object item) {
        this.item = item;
        this.next = this;
        this.prev = this;
    }
}
