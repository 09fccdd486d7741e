package unnamed;

/**
 * Throwing helpers: fail reports a broken precondition, throwNullPointer a missing value.
 */
public final class Assertions {
    private Assertions() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
