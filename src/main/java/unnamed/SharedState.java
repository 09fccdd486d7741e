package unnamed;

/**
 * Process-wide state that starts at the given value.
 */
public final class SharedState {
    public final int value;

    public SharedState() {
        this(0);
    }

    public SharedState(int value) {
        this.value = value;
    }
}
