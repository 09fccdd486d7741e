package unnamed;

import com.bytedance.sdk.djx.proguard3.http.ApiRequest;

/**
 * A DJX API request on its way to a response.
 */
public final class RequestContext {
    public final ApiRequest request;

    public RequestContext(ApiRequest request) {
        this.request = request;
    }
}
