package unnamed;

/**
 * Class-wide state of the ASUS device id service binding, read before an interface is made.
 */
public final class DidServiceHolder {
    public static volatile int state;
}
