// Stand-in for the ByteDance common SDK's privacy controller: which device data the SDK may read.
// The static switches have no host override and stay off; the instance ones are the app's answer.
package com.bytedance.sdk.commonsdk.api;

public interface ICommonPrivacyController {
    static boolean isCanUseMac() {
        return false;
    }

    static boolean isCanUsePhoneState() {
        return false;
    }

    static boolean isCanUseICCID() {
        return false;
    }

    static boolean isCanUseSerialNumber() {
        return false;
    }

    static boolean isCanUseGAID() {
        return false;
    }

    boolean isCanUseOAID();

    boolean isCanUseAndroidId();

    boolean isCanUseOperatorInfo();
}
