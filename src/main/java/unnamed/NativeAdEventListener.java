package unnamed;

/**
 * The event listener kept on a GDT native ad for the ad it belongs to.
 */
public final class NativeAdEventListener {
    public final GdtNativeAd nativeAd;

    public NativeAdEventListener(GdtNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
