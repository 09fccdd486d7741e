package unnamed;

/** The event callback kept on a native item: the item it belongs to and which kind of callback it is. */
public final class DispatchCallback {
    public final NativeAdItem item;
    public final int kind;

    public DispatchCallback(NativeAdItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }
}
