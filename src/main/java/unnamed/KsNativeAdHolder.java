package unnamed;

import com.kwad.sdk.api.KsNativeAd;

/**
 * A loaded Kuaishou native ad held for GroMore's queries.
 */
public final class KsNativeAdHolder {
    public KsNativeAd nativeAd;
}
