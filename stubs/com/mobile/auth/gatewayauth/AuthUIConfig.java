// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth): the auth page's look, built by a Builder.
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public final int navColor;
    public final int logBtnBackgroundColor;

    AuthUIConfig(Builder builder) {
        this.navColor = builder.navColor;
        this.logBtnBackgroundColor = builder.logBtnBackgroundColor;
    }

    /**
     * Only the navigation bar and login button colours are kept; the SDK's Builder has many more
     * page settings.
     */
    public static class Builder {
        int navColor;
        int logBtnBackgroundColor;

        public Builder setNavColor(int color) {
            this.navColor = color;
            return this;
        }

        public Builder setLogBtnBackgroundColor(int color) {
            this.logBtnBackgroundColor = color;
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
