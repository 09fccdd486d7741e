package unnamed;

/** Work that a waiting thread blocks on until it has run. */
public interface SyncTask {
    void run();
}
