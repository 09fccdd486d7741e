// Stand-in for the ByteDance detector API's ad event types.
package com.bytedance.sdk.commonsdk.api.detector_api;

public enum AdEventType { AD_EVENT_SHOW, AD_EVENT_CLOSE }
