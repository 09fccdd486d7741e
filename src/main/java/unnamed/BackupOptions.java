package unnamed;

/** Options a ConfigHandler is created with. */
public final class BackupOptions {
}
