package unnamed;

import org.json.JSONObject;

/** Supplies the device and app identity as JSON. */
public interface InfoSupplier {
    JSONObject buildDeviceInfo();
}
