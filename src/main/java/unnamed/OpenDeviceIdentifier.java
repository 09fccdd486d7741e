package unnamed;

import android.os.IInterface;

/**
 * The Huawei open device identifier service ("com.uodis.opendevice.aidl.OpenDeviceIdentifierService").
 */
public interface OpenDeviceIdentifier extends IInterface {
}
