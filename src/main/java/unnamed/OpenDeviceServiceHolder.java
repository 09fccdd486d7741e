package unnamed;

/**
 * Class-wide state of the Huawei open device identifier binding, read before an interface is made.
 */
public final class OpenDeviceServiceHolder {
    public static volatile int state;
}
