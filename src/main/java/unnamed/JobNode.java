package unnamed;

/**
 * Node of a lock-free doubly linked ring. next holds the successor, or a RemovedNode wrapping it
 * once this node is logically removed; prev is a hint that correctPrev repairs.
 */
public class JobNode {
    public static final long NEXT_OFFSET = UnsafeAccess.offsetOf(JobNode.class, "next");
    public static final long REMOVED_REF_OFFSET = UnsafeAccess.offsetOf(JobNode.class, "removedRef");

    public volatile Object next = this;
    public volatile JobNode prev = this;
    public volatile RemovedNode removedRef;

    public final Object next() {
        return next;
    }

    /**
     * The successor, unwrapped if this node is removed.
     */
    public final JobNode nextNode() {
        Object node = next;
        return node instanceof RemovedNode ? ((RemovedNode) node).node : (JobNode) node;
    }

    /**
     * Finds the nearest live predecessor, unlinks the removed nodes between it and this node, and
     * returns it.
     */
    public final JobNode correctPrev() {
        while (true) {
            JobNode live = prev;
            while (live.next instanceof RemovedNode) {
                live = live.prev;
            }
            Object liveNext = live.next;
            if (liveNext == this || UnsafeAccess.unsafe.compareAndSwapObject(live, NEXT_OFFSET, liveNext, this)) {
                prev = live;
                return live;
            }
        }
    }
}
