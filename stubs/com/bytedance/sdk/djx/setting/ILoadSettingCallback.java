// Stand-in for the DJX SDK's settings-load callback (not on Maven Central).
package com.bytedance.sdk.djx.setting;

public interface ILoadSettingCallback {
    void loadSettingCfg();
}
