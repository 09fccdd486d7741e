/*
 * Returns the video height of the holder's native ad as an Integer, or 0 when the holder has no
 * ad.
 */
package unnamed;

import com.kwad.sdk.api.KsNativeAd;

import java.util.concurrent.Callable;

public final class VideoHeightCallable implements Callable {

    public final KsNativeAdHolder holder;

    public VideoHeightCallable(KsNativeAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        KsNativeAd ksNativeAd = this.holder.nativeAd;
        if (ksNativeAd != null) {
            return Integer.valueOf(ksNativeAd.getVideoHeight());
        }
        return 0;
    }

}
