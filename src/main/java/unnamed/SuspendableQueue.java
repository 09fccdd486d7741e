/*
 * Declares queue operations: poll, add, conditional swap, membership, and a replace that takes a
 * KeyValueStore.
 */
package unnamed;

public interface SuspendableQueue {

    Object pollItem();

    void addItem(Object item);

    boolean swapItem(Object oldItem, Object newItem);

    boolean containsItem(Object oldItem);

    Object suspendReplaceItem(Object oldItem, Object newItem, KeyValueStore promise);
}
