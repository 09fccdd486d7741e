package unnamed;

import com.kwad.sdk.api.BaseKSAd;

/**
 * A loaded Kuaishou ad held for GroMore's queries.
 */
public final class KsAdHolder {
    public BaseKSAd ksAd;
}
