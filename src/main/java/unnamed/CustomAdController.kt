package unnamed

import com.bytedance.sdk.openadsdk.TTCustomController

/**
 * The privacy controller handed to the ad SDK; it keeps the SDK's defaults.
 */
class CustomAdController : TTCustomController()
