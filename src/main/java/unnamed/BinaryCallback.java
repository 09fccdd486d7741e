package unnamed;

/** Takes two values at once (AdCallbackHub: a service request and its response holder). */
public interface BinaryCallback {
    void accept(Object first, Object second);
}
