// Stand-in for the CSJ/GroMore SDK's privacy controller base: the app subclasses it and hands it to the config.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
}
