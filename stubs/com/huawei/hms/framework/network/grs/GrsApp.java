// Stand-in for HMS GRS's app info (com.huawei.hms.framework.network.grs.GrsApp): the device brand folder that prefixes GRS asset paths, empty for the default brand.
package com.huawei.hms.framework.network.grs;

public class GrsApp {
    private static final GrsApp instance = new GrsApp();

    public String brand = "";

    public static GrsApp getInstance() {
        return instance;
    }

    public String getBrand(String separator) {
        return brand.isEmpty() ? "" : brand + separator;
    }
}
