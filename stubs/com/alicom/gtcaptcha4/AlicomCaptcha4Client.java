// Stand-in for the Alicom captcha SDK (com.alicom.gtcaptcha4.AlicomCaptcha4Client). There is no captcha service
// here: verifyWithCaptcha marks the captcha shown, and whoever plays the service answers through deliverSuccess or
// deliverFailure, which reach the listeners the app added.
package com.alicom.gtcaptcha4;

import android.content.Context;
import android.content.res.Configuration;

public class AlicomCaptcha4Client {
    public interface OnSuccessListener {
        void onSuccess(String token);
    }

    public interface OnFailureListener {
        void onFailure(Exception error);
    }

    private static AlicomCaptcha4Client last;

    public final Context context;
    public String captchaId;
    public AlicomCaptcha4Config config;
    public OnSuccessListener successListener;
    public OnFailureListener failureListener;
    public Configuration configuration;
    public boolean shown;
    public boolean destroyed;

    private AlicomCaptcha4Client(Context context) {
        this.context = context;
    }

    public static synchronized AlicomCaptcha4Client getClient(Context context) {
        last = new AlicomCaptcha4Client(context);
        return last;
    }

    /** The client getClient handed out last, or null. */
    public static synchronized AlicomCaptcha4Client last() {
        return last;
    }

    public AlicomCaptcha4Client init(String captchaId, AlicomCaptcha4Config config) {
        this.captchaId = captchaId;
        this.config = config;
        return this;
    }

    public AlicomCaptcha4Client addOnSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public AlicomCaptcha4Client addOnFailureListener(OnFailureListener listener) {
        this.failureListener = listener;
        return this;
    }

    public AlicomCaptcha4Client verifyWithCaptcha() {
        if (destroyed) throw new IllegalStateException("client destroyed");
        shown = true;
        return this;
    }

    public void configurationChanged(Configuration configuration) {
        this.configuration = configuration;
    }

    public void destroy() {
        destroyed = true;
        shown = false;
    }

    /** The person passed the captcha; the service gives the token. */
    public void deliverSuccess(String token) {
        shown = false;
        if (successListener != null) successListener.onSuccess(token);
    }

    /** The captcha failed with the service's message. */
    public void deliverFailure(String message) {
        shown = false;
        if (failureListener != null) failureListener.onFailure(new Exception(message));
    }
}
