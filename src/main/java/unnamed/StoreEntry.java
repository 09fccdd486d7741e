package unnamed;

/**
 * Entry kept in a KeyedStore.
 */
public class StoreEntry {
}
