package unnamed;

/** The printer installed on the main looper, set once per process. */
public final class LooperPrinterHook {
    public static boolean hooked;
    public static LooperPrinterWrapper printer;

    private LooperPrinterHook() {
    }
}
