// Stand-in for the DJX short-drama SDK entry point. start() does the SDK's start: it starts the detector
// service (which watches the app's activities), initialises AppLog for the site through AppLogManager, gets
// the user token through TokenHelper from the DJX API at apiHost (a setting; DJXApiServer in runs and
// tests), and then connects to the content service, which here is the catalogue file "djx_catalogue.json"
// in the app's files folder (written by the start or a test):
// {"dramas": [{"id", "title", "desc", "cover", "type", "total", "freeSet", "lockSet", "groupId", "videos": [episode files]}],
// "favorites": [ids]}.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.commonsdk.api.utils.SimpleSPUtils;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.utils.InnerManager;

import com.bytedance.sdk.commonsdk.api.ICommonPrivacyController;
import com.bytedance.sdk.commonsdk.api.detector_api.AdActInfo;
import com.bytedance.sdk.commonsdk.api.detector_api.IPangrowthDetectorService;
import com.bytedance.sdk.commonsdk.api.detector_api.InitConfig;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.req.k.OkPostBuilder;
import com.bytedance.sdk.djx.proguard3.applog.AppLogManager;
import com.bytedance.sdk.djx.proguard3.detector.DetectorServiceImpl;
import com.bytedance.sdk.djx.proguard3.token.TokenHelper;

import java.io.File;
import java.util.Collections;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    static Context context;
    static String siteId;
    static DJXContentService contentService;
    static boolean startSuccess;

    private DJXSdk() {
    }

    public static void init(Context context, String siteId) {
        DJXSdk.context = context.getApplicationContext();
        SimpleSPUtils.context = DJXSdk.context;
        InnerManager.setContext(DJXSdk.context);
        DJXSdk.siteId = siteId;
    }

    /** The DJX API's scheme, host and base path. */
    public static String apiHost = "http://127.0.0.1:8765/djx";
    static IPangrowthDetectorService detector;
    /** The host app grants the SDK no optional device data. */
    static final ICommonPrivacyController privacy = new ICommonPrivacyController() {
        @Override
        public boolean isCanUseOAID() {
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            return false;
        }

        @Override
        public boolean isCanUseOperatorInfo() {
            return false;
        }
    };

    public static TokenApiConfig tokenApiConfig() {
        TokenApiConfig config = new TokenApiConfig();
        config.devInfoAppid = siteId;
        config.siteId = siteId;
        config.sdkName = "djx";
        config.bindDidSpName = "DJXSdk-did";
        config.did = AppLogManager.getInstance(siteId).getDid();
        config.hostWithPath = apiHost;
        config.postBuilder = new OkPostBuilder();
        return config;
    }

    /** Starts the SDK's services and reports the outcome to the listener once the token is known. */
    public static void start(StartListener listener) {
        if (context == null) {
            listener.onStartComplete(false, "not initialized", new DJXError(-1, "not initialized"));
            return;
        }
        if (detector == null) {
            detector = new DetectorServiceImpl();
            detector.init(new InitConfig(context, Collections.singletonList(
                    new AdActInfo("csj", "com\\.bytedance\\.sdk\\.openadsdk\\..*Activity"))));
        }
        TokenApiConfig config = tokenApiConfig();
        AppLogManager.initAppLog(context, config, privacy, false, DJXSdk::tokenApiConfig);
        TokenHelper.getInstance().requestToken(config, null, (success, error) -> {
            if (!success) {
                startSuccess = false;
                String message = error == null ? "token failed" : error.msg;
                listener.onStartComplete(false, message, new DJXError(error == null ? -1 : error.code, message));
                return;
            }
            loadCatalogue(listener);
        });
    }

    private static void loadCatalogue(StartListener listener) {
        try {
            contentService = DJXContentService.load(new File(context.getFilesDir(), "djx_catalogue.json"));
            startSuccess = true;
            listener.onStartComplete(true, "success", null);
        } catch (Exception e) {
            startSuccess = false;
            listener.onStartComplete(false, e.toString(), new DJXError(-2, e.toString()));
        }
    }

    public static boolean isStartSuccess() {
        return startSuccess;
    }

    public static IDJXService service() {
        return contentService;
    }

    public static IDJXWidgetFactory factory() {
        return DJXDramaDetailWidget::new;
    }
}
