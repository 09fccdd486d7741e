// Stand-in for the Kuaishou ad SDK's loaded-ad base: its media extra info is given by whoever plays the network.
package com.kwad.sdk.api;

import java.util.Map;

public interface BaseKSAd {
    Map<String, Object> getMediaExtraInfo();
}
