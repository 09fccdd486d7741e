// Stand-in for the Douyin open SDK's API object. authorize hands the request to the Douyin app by
// an intent (whoever plays the Douyin app answers it); handleIntent reads the answer the Douyin app
// delivers to the caller's entry activity back into an Authorization.Response.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String ACTION_AUTHORIZE = "com.ss.android.ugc.aweme.openapi.AUTHORIZE";

    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /** True when the Douyin app is installed. */
    public boolean isAppSupportAuthorization() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean authorize(Authorization.Request request) {
        if (request == null) return false;
        Bundle extras = new Bundle();
        request.toBundle(extras);
        extras.putString(Authorization.KEY_CALLER_PACKAGE, activity.getPackageName());
        Intent intent = new Intent(ACTION_AUTHORIZE).setPackage(DOUYIN_PACKAGE).putExtras(extras);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Reads an authorization answer; an intent without one goes to onErrorIntent. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || handler == null) return false;
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(Authorization.KEY_ERROR_CODE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        handler.onResp(Authorization.Response.fromBundle(extras));
        return true;
    }
}
