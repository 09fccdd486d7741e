package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * A pending question whether location services are on, answered through result.
 */
public final class ServiceStatusRequest {
    public final MethodChannel.Result result;

    public ServiceStatusRequest(MethodChannel.Result result) {
        this.result = result;
    }
}
