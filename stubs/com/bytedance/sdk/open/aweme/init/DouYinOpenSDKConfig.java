// Stand-in for the Douyin open SDK's global configuration, filled through its Builder and handed to
// DouYinOpenApiFactory (a_2).initConfig.
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

import com.bytedance.sdk.open.aweme.core.OpenNetworkService;

public class DouYinOpenSDKConfig {
    public final Context context;
    public final String clientKey;
    public final boolean debug;
    public final boolean autoStartTracker;
    public final Object logService;
    public final OpenNetworkService networkService;
    public final Object hostInfoService;

    private DouYinOpenSDKConfig(Builder b) {
        context = b.context;
        clientKey = b.clientKey;
        debug = b.debug;
        autoStartTracker = b.autoStartTracker;
        logService = b.logService;
        networkService = b.networkService;
        hostInfoService = b.hostInfoService;
    }

    public static class Builder {
        private Context context;
        private String clientKey;
        private boolean debug;
        private boolean autoStartTracker;
        private Object logService;
        private OpenNetworkService networkService;
        private Object hostInfoService;

        public Builder context(Context context) { this.context = context; return this; }

        public Builder clientKey(String clientKey) { this.clientKey = clientKey; return this; }

        public Builder debug(boolean debug) { this.debug = debug; return this; }

        public Builder autoStartTracker(boolean autoStartTracker) { this.autoStartTracker = autoStartTracker; return this; }

        public Builder logService(Object logService) { this.logService = logService; return this; }

        public Builder networkService(OpenNetworkService networkService) { this.networkService = networkService; return this; }

        public Builder hostInfoService(Object hostInfoService) { this.hostInfoService = hostInfoService; return this; }

        public DouYinOpenSDKConfig build() { return new DouYinOpenSDKConfig(this); }
    }
}
