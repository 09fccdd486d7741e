// Stand-in for the DJX SDK's unlock method.
package com.bytedance.sdk.djx.model;

public enum DJXDramaUnlockMethod { METHOD_AD, METHOD_PAY }
