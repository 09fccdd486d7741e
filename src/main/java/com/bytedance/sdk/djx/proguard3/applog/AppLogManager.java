/*
 * Sets up AppLog instances keyed by developer app id and links device-id results to token binding.
 * initAppLog gets an instance through getInstance, which returns the global AppLog when its app id
 * matches and a cached per-id instance otherwise. It then sets the identifier collection flags
 * from the privacy controller, initializes the instance, and registers a listener that binds the
 * device id once one is reported. The app id in TokenApiConfig must be set before initAppLog runs;
 * an empty id only logs an error.
 */
package com.bytedance.sdk.djx.proguard3.applog;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.commonsdk.api.ICommonPrivacyController;
import com.bytedance.sdk.commonsdk.api.IGetNewTokenApiConfigCallback;
import com.bytedance.sdk.commonsdk.api.utils.AppLogDidUtils;
import com.bytedance.sdk.commonsdk.api.utils.LGBase;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.proguard3.token.DidBindHelper;

import java.util.HashMap;

import unnamed.ErrorHelper;

public final class AppLogManager {
    /**
     * Cache of instances other than the global one, keyed by app id; an empty or null id is stored
     * under "empty_devinfo", so all callers without an id share one instance.
     */
    private static final HashMap<String, IAppLogInstance> instances = new HashMap();

    public static void initAppLog(Context context, final TokenApiConfig config, ICommonPrivacyController controller, boolean migrateDid, final IGetNewTokenApiConfigCallback callback) {
        if (!TextUtils.isEmpty(config.devInfoAppid)) {
            IAppLogInstance appLogInstance = getInstance(config.devInfoAppid);
            // Returns early when the instance already reports this app id, so a second call for
            // the same id does not initialize it again.
            if (appLogInstance.getAppId().equals(config.devInfoAppid)) {
                return;
            }

            InitConfig initConfig = new InitConfig(config.devInfoAppid, config.sdkName);
            initConfig.setUriConfig(0);
            initConfig.setAbEnable(true);
            initConfig.setAutoStart(true);
            // If a setter throws, the Throwable is only logged: the setters after it keep their
            // defaults and init still runs.
            try {
                initConfig.setMigrateEnabled(migrateDid);
                initConfig.setMacEnable(ICommonPrivacyController.isCanUseMac());
                initConfig.setImeiEnable(ICommonPrivacyController.isCanUsePhoneState());
                initConfig.setOaidEnabled(controller.isCanUseOAID());
                initConfig.setAndroidIdEnabled(controller.isCanUseAndroidId());
                initConfig.setIccIdEnabled(ICommonPrivacyController.isCanUseICCID());
                initConfig.setSerialNumberEnable(ICommonPrivacyController.isCanUseSerialNumber());
                initConfig.setGaidEnabled(ICommonPrivacyController.isCanUseGAID());
                initConfig.setOperatorInfoEnabled(controller.isCanUseOperatorInfo());
            } catch (Throwable e) {
                LGBase.e("BaseAppLogManage", "Please use the recommended AppLog version: 6.15.2+, ex =" + e.getMessage());
            }

            appLogInstance.init(context, initConfig);
            // bindDidListener looks the instance up again through getInstance, which returns the
            // same cached or global instance configured above.
            bindDidListener(config, callback);
        } else {
            ErrorHelper.logError("DevInfo.sAppId isEmpty, 请确保 initParamsTask 在 initApplog 之前执行");
        }

    }

    /**
     * Example: with the global AppLog id "a", getInstance("a") returns the global instance. The
     * first getInstance("b") creates and caches an instance under "b", and later calls return it.
     * getInstance("") or null returns the single "empty_devinfo" instance, creating it on first
     * use.
     */
    public static IAppLogInstance getInstance(String appId) {
        if (!TextUtils.isEmpty(appId) && AppLog.getAppId().equals(appId)) {
            return AppLog.getInstance();
        }
        // A new instance is created unless one is already cached for this app id (or for the empty id)
        if ((instances.isEmpty() || TextUtils.isEmpty(appId) || !TextUtils.isEmpty(appId) && !instances.containsKey(appId))
                && (!instances.containsKey("empty_devinfo") || !TextUtils.isEmpty(appId))) {
            IAppLogInstance instance = AppLog.newInstance();
            if (!TextUtils.isEmpty(appId)) {
                instances.put(appId, instance);
            } else {
                instances.put("empty_devinfo", instance);
            }
        }

        return instances.get(TextUtils.isEmpty(appId) ? "empty_devinfo" : appId);
    }

    private static void bindDidListener(final TokenApiConfig config, final IGetNewTokenApiConfigCallback callback) {
        AppLogDidUtils appLogDidUtils = AppLogDidUtils.getInstance(config.devInfoAppid);
        if (appLogDidUtils != null) {
            appLogDidUtils.setDidListener(getInstance(config.devInfoAppid), new AppLogDidUtils.Callback() {
                @Override
                public void onDidResult(boolean result) {
                    // A false result binds nothing; on success the config is fetched again from
                    // the callback rather than reused, and binding is keyed by the app id and
                    // bindDidSpName.
                    if (result) {
                        TokenApiConfig newTokenApiConfig = callback.getNewTokenApiConfig();
                        DidBindHelper.getInstance(config.devInfoAppid, config.bindDidSpName).bindDid(newTokenApiConfig);
                    }

                }
            });
        }

    }
}
