package unnamed;

/**
 * The item store AdCallbackHub fronts; same members as SuspendableQueue (addItem, pollItem,
 * containsItem, swapItem, suspendReplaceItem).
 */
public interface StoreAccess extends SuspendableQueue {
}
