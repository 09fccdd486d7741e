// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper). There is no carrier
// here: each request is recorded in `requests`, and whoever plays the carrier answers through deliverTokenSuccess,
// deliverTokenFailed and deliverPreLogin, which reach the listeners the app handed over.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    /** What the app asked of the carrier, in order: "checkEnvAvailable:2", "getLoginToken:3000", ... */
    public final List<String> requests = new ArrayList<>();
    public TokenResultListener authListener;
    public PreLoginResultListener preLoginListener;
    public AuthUIConfig authUIConfig;
    public AuthUIControlClickListener uiClickListener;
    public String sdkInfo;
    public boolean dayLight;
    public boolean loginPageShown;
    public boolean loginLoadingShown;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    /** The helper handed out by getInstance, or null before the first call. */
    public static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setAuthSDKInfo(String info) {
        this.sdkInfo = info;
    }

    public void setAuthPageUseDayLight(boolean dayLight) {
        this.dayLight = dayLight;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void checkEnvAvailable(int type) {
        requests.add("checkEnvAvailable:" + type);
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener listener) {
        requests.add("accelerateLoginPage:" + timeout);
        this.preLoginListener = listener;
    }

    public void getLoginToken(Context context, int timeout) {
        requests.add("getLoginToken:" + timeout);
        loginPageShown = true;
        loginLoadingShown = true;
    }

    public void hideLoginLoading() {
        loginLoadingShown = false;
    }

    public void quitLoginPage() {
        loginPageShown = false;
    }

    /** The carrier answers the last request with success (ret is the SDK's JSON, e.g. {"code":"600000","token":"t"}). */
    public void deliverTokenSuccess(String ret) {
        TokenResultListener listener = authListener;
        if (listener != null) listener.onTokenSuccess(ret);
    }

    /** The carrier answers the last request with a failure (ret is the SDK's JSON, e.g. {"code":"600008"}). */
    public void deliverTokenFailed(String ret) {
        TokenResultListener listener = authListener;
        if (listener != null) listener.onTokenFailed(ret);
    }

    /** The carrier answers accelerateLoginPage: ret == null for success, else the failure's JSON. */
    public void deliverPreLogin(String vendor, String ret) {
        PreLoginResultListener listener = preLoginListener;
        if (listener == null) return;
        if (ret == null) listener.onTokenSuccess(vendor);
        else listener.onTokenFailed(vendor, ret);
    }
}
