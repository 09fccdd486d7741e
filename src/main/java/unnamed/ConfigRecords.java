package unnamed;

/**
 * Per config index: the hash of the JSON text last received and the time it was received.
 */
public final class ConfigRecords {
    public static final int COUNT = 16;

    public static final int[] hashCodes = new int[COUNT];
    public static final long[] timestamps = new long[COUNT];

    private ConfigRecords() {
    }
}
