// Stand-in for HMS Core's bind-failure bridge (com.huawei.hms.api.BindingFailedResolution). The bridge
// activity belongs to HMS Core, so this keeps what it is told for whoever plays HMS Core to read.
package com.huawei.hms.api;

public class BindingFailedResolution {
    public boolean bindFailedNoticed;
    public int bridgeResultCode = -1;
    public Boolean startResult;

    public void noticeBindFailed() {
        bindFailedNoticed = true;
    }

    public void finishBridgeActivity(int resultCode) {
        bridgeResultCode = resultCode;
    }

    public void fireStartResult(boolean success) {
        startResult = success;
    }
}
