package unnamed;

import android.os.IInterface;

/**
 * The Samsung device id service ("com.samsung.android.deviceidservice.IDeviceIdService").
 */
public interface DeviceIdServiceInterface extends IInterface {
}
