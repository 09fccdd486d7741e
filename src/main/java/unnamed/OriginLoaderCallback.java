package unnamed;

/** Told to load the GDT adapter the origin way when the plugin loader is not used. */
public interface OriginLoaderCallback {
    void useOriginLoader();
}
