package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.ixmelio.digitalselection.make.douyinapi.DouYinEntryActivity;
import com.ixmelio.digitalselection.make.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** The other apps on the device, played by the tests and the start: installed as each check reads them, and their answers. */
public final class OutsideApps {
    public static final String WECHAT = "com.tencent.mm";
    public static final String DOUYIN = "com.ss.android.ugc.aweme";
    public static final String DOUYIN_LITE = "com.ss.android.ugc.aweme.lite";
    public static final String ALIPAY = "com.eg.android.AlipayGphone";
    /** A WeChat that supports every request the app sends. */
    public static final int WECHAT_SUPPORT_API = 0x28003000;

    private OutsideApps() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowPackageManager packages() {
        return shadowOf(app().getPackageManager());
    }

    private static PackageInfo install(String packageName, boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = enabled;
        return info;
    }

    /** An activity of another app that answers intents of an action and scheme (or the launcher when scheme is null). */
    private static void addActivity(String packageName, String className, String action, String scheme) {
        ComponentName component = new ComponentName(packageName, className);
        packages().addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(scheme == null ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        packages().addIntentFilterForActivity(component, filter);
    }

    /** WeChat as its SDK reads it: signed with WeChat's certificate, at a support level, with its launcher. */
    public static void installWeChat(int supportApi, boolean enabled) throws ReflectiveOperationException {
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo info = install(WECHAT, enabled);
        info.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", supportApi);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        packages().installPackage(info);
        addActivity(WECHAT, "com.tencent.mm.ui.LauncherUI", Intent.ACTION_MAIN, null);
    }

    /** Douyin with the cashier activity that its pay launch (dypay://) opens. */
    public static void installDouyin(boolean enabled) {
        packages().installPackage(install(DOUYIN, enabled));
        addActivity(DOUYIN, "com.ss.android.ugc.aweme.cjpay.DyPayRooterActivity", Intent.ACTION_VIEW, "dypay");
    }

    /** Douyin Lite with the cashier activity that its pay launch (ttcjpay://) opens. */
    public static void installDouyinLite(boolean enabled) {
        packages().installPackage(install(DOUYIN_LITE, enabled));
        addActivity(DOUYIN_LITE, "com.ss.android.ugc.aweme.cjpay.DyPayRooterActivity", Intent.ACTION_VIEW, "ttcjpay");
    }

    public static void installAlipay(boolean enabled) {
        packages().installPackage(install(ALIPAY, enabled));
    }

    /** WeChat's answer as it reaches the app: the intent to the app's WXEntryActivity in the SDK's message form. */
    public static Intent weChatAnswer(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(app(), args);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Douyin's answer to an authorization: the intent to the app's DouYinEntryActivity with the response's typed extras. */
    public static Intent douyinAnswer(String state, String authCode, int errorCode) {
        Authorization.Response response = new Authorization.Response();
        response.state = state;
        response.authCode = authCode;
        response.errorCode = errorCode;
        Bundle extras = new Bundle();
        response.toBundle(extras);
        return new Intent(app(), DouYinEntryActivity.class).putExtras(extras);
    }

    /** Alipay's answer to an auth or pay call. */
    public static Map<String, String> alipayAnswer(String status, String result) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", result);
        answer.put("memo", "");
        return answer;
    }
}
