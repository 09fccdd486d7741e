/*
 * A Callable that reads the holder's ad when call runs and returns its "llsid" extra as a string.
 * It returns null when the ad is null or the value is absent. It also returns null when anything
 * throws, including a null extra-info map, because the catch takes every Throwable.
 */
package unnamed;

import com.kwad.sdk.api.BaseKSAd;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Reads the "llsid" entry from the ad's media extra info.
 */
public final class LlsidFetcher implements Callable {
    public final KsAdHolder holder;

    public LlsidFetcher(KsAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object call() {
        try {
            final BaseKSAd ksAd = holder.ksAd;
            if (ksAd == null) return null;
            final Map<String, Object> mediaExtraInfo = ksAd.getMediaExtraInfo();
            final Object llsid = mediaExtraInfo.get("llsid");
            if (llsid != null) {
                return llsid.toString();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
