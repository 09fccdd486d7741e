// Stand-in for the AppLog SDK's init configuration: app id, channel and the collection switches.
package com.bytedance.applog;

public class InitConfig {
    public final String appId;
    public final String channel;
    public int uriConfig;
    public boolean abEnable;
    public boolean autoStart;
    public boolean migrateEnabled;
    public boolean macEnable;
    public boolean imeiEnable;
    public boolean oaidEnabled;
    public boolean androidIdEnabled;
    public boolean iccIdEnabled;
    public boolean serialNumberEnable;
    public boolean gaidEnabled;
    public boolean operatorInfoEnabled;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAbEnable(boolean enable) {
        abEnable = enable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setMigrateEnabled(boolean enabled) {
        migrateEnabled = enabled;
    }

    public void setMacEnable(boolean enable) {
        macEnable = enable;
    }

    public void setImeiEnable(boolean enable) {
        imeiEnable = enable;
    }

    public void setOaidEnabled(boolean enabled) {
        oaidEnabled = enabled;
    }

    public void setAndroidIdEnabled(boolean enabled) {
        androidIdEnabled = enabled;
    }

    public void setIccIdEnabled(boolean enabled) {
        iccIdEnabled = enabled;
    }

    public void setSerialNumberEnable(boolean enable) {
        serialNumberEnable = enable;
    }

    public void setGaidEnabled(boolean enabled) {
        gaidEnabled = enabled;
    }

    public void setOperatorInfoEnabled(boolean enabled) {
        operatorInfoEnabled = enabled;
    }
}
