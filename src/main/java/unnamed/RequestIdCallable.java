/*
 * When called, reads the request_id entry from the extra info of the bridge's ad data and returns
 * it as a string, or null when the data or entry is absent or the lookup throws.
 */
package unnamed;

import com.qq.e.comm.pi.LADI;

import java.util.concurrent.Callable;

public final class RequestIdCallable implements Callable {
    public final AdBridge adBridge;

    public RequestIdCallable(AdBridge adBridge) {
        this.adBridge = adBridge;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        LADI adData;
        // Any exception, such as from a null extra-info map, is swallowed and yields null.
        try {
            adData = this.adBridge.adData;
            if (adData != null) {
                Object requestId = adData.getExtraInfo().get("request_id");
                if (requestId != null) {
                    return requestId.toString();
                }
            }
        } catch (Throwable th) {
        }
        return null;
    }
}
