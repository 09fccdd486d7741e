package unnamed;

/**
 * Class-wide state of the Samsung device id service binding, read before an interface is made.
 */
public final class DeviceIdDescriptor {
    public static volatile int CODE;
}
