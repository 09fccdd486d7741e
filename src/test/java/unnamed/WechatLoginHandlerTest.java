/*
 * Robolectric tests of the WeChat login and merchant-transfer method channels, driven through send
 * from MethodChannelTestBase, with OutsideApps making WeChat installed or absent. A call is sent
 * first, and its reply array stays unanswered while the handler waits. The test then reads the
 * intent started towards WeChat and rebuilds the SDK request from its extras. It plays WeChat's
 * answer by opening WXEntryActivity with a response and idling the main looper. Only after that
 * does the pending reply hold a value list, or an error list of code, message and details.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import com.ixmelio.digitalselection.make.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs A18, A19: WeChat login, pay, mini program (merchant/wechat_login) and merchant-transfer confirm. */
@RunWith(RobolectricTestRunner.class)
public class WechatLoginHandlerTest extends MethodChannelTestBase {
    private static final String LOGIN = "merchant/wechat_login";
    private static final String TRANSFER = "merchant/wechat_merchant_transfer";
    /**
     * Passed as requestId in every authorize and confirm call.
     */
    private static final String ID = "0123456789abcdef0123456789abcdef";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The request the app sent to WeChat, as WeChat reads it. */
    private Intent sentToWeChat() {
        // Drains the application's started-activity queue, so each call sees only intents started
        // since the last one; intents for any other package are skipped, and null means none
        // reached WeChat.
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && "com.tencent.mm".equals(intent.getComponent().getPackageName())) return intent;
        }
        return null;
    }

    /** WeChat answers the app: it opens the app's WXEntryActivity with the response's bundle. */
    private void weChatAnswers(BaseResp resp) {
        // create() runs the entry activity's onCreate on the intent that OutsideApps builds from
        // the response.
        Robolectric.buildActivity(WXEntryActivity.class, OutsideApps.weChatAnswer(resp)).create();
        // Runs the tasks queued on the main looper, so a reply posted there is in place before the
        // asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SendAuth.Resp authResp(int errCode, String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.state = state;
        // transaction gets the same value as state, so the response matches the request through
        // either field.
        resp.transaction = state;
        resp.code = code;
        return resp;
    }

    @Test
    public void authorizeAnswersTheCodeOfTheMatchingResponse() throws Exception {
        OutsideApps.installWeChat(OutsideApps.WECHAT_SUPPORT_API, true);
        // reply[0] holds "none" until the handler answers.
        Object[] reply = send(LOGIN, "authorize", Collections.singletonMap("requestId", ID));
        Intent request = sentToWeChat();
        assertNotNull(request);
        SendAuth.Req sent = new SendAuth.Req(request.getExtras());
        assertEquals("snsapi_userinfo", sent.scope);
        // The handler generated a 64-character state for this request.
        assertEquals(64, sent.state.length());
        // A response whose state differs from the sent one is ignored, so the reply is still
        // unanswered.
        weChatAnswers(authResp(0, "another-state", "stale"));
        assertEquals("none", reply[0]);
        weChatAnswers(authResp(0, sent.state, "wx-code"));
        assertEquals(Arrays.asList("wx-code"), reply[0]);
    }

    @Test
    public void errorResponsesAnswerTheirCodes() throws Exception {
        OutsideApps.installWeChat(OutsideApps.WECHAT_SUPPORT_API, true);
        // Paired by index with errors: -2 gives cancelled, -4 denied and -5 unsupported.
        int[] codes = {-2, -4, -5};
        String[] errors = {"cancelled", "denied", "unsupported"};
        for (int i = 0; i < codes.length; i++) {
            // A fresh authorize each round works because the previous round's answer ended that
            // request.
            Object[] reply = send(LOGIN, "authorize", Collections.singletonMap("requestId", ID));
            SendAuth.Req sent = new SendAuth.Req(sentToWeChat().getExtras());
            // A second authorize while one is pending is answered busy at once, without waiting
            // for WeChat.
            assertEquals("busy", ((List<?>) send(LOGIN, "authorize", Collections.singletonMap("requestId", ID))[0]).get(0));
            weChatAnswers(authResp(codes[i], sent.state, null));
            // The error's details slot is null.
            assertEquals(Arrays.asList(errors[i], "微信授权未完成", null), reply[0]);
        }
    }

    @Test
    public void withoutWeChatEachCallAnswersNotInstalled() {
        // With no WeChat installed, authorize answers not_installed straight away instead of
        // waiting.
        assertEquals(Arrays.asList("not_installed", "微信授权未完成", null), send(LOGIN, "authorize", Collections.singletonMap("requestId", ID))[0]);
        assertEquals(Arrays.asList(false), send(LOGIN, "isPayAvailable", null)[0]);
        assertEquals(Arrays.asList(false), send(LOGIN, "launchPay", payArguments())[0]);
        Map<String, Object> mini = new HashMap<>();
        mini.put("originalId", "gh_abc123");
        mini.put("pagePath", "pages/index");
        assertEquals("not_installed", ((List<?>) send(LOGIN, "launchMiniProgram", mini)[0]).get(0));
        assertEquals("not_installed", ((List<?>) send(TRANSFER, "confirm", transferArguments("pkg-info"))[0]).get(0));
    }

    private static Map<String, Object> payArguments() {
        Map<String, Object> pay = new HashMap<>();
        pay.put("appId", "YOUR_WECHAT_APP_ID");
        pay.put("partnerId", "1900000109");
        pay.put("prepayId", "wx201410272009395522657a690389285100");
        pay.put("nonceStr", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS");
        pay.put("timestamp", "1412000000");
        pay.put("sign", "C380BEC2BFD727A4B6845133519F3AD6");
        return pay;
    }

    @Test
    public void payAndMiniProgramSendTheirRequests() throws Exception {
        OutsideApps.installWeChat(OutsideApps.WECHAT_SUPPORT_API, true);
        assertEquals(Arrays.asList(true), send(LOGIN, "isPayAvailable", null)[0]);
        assertEquals(Arrays.asList(true), send(LOGIN, "launchPay", payArguments())[0]);
        Bundle pay = sentToWeChat().getExtras();
        // The SDK put the prepayId into the outgoing extras under this key.
        assertEquals("wx201410272009395522657a690389285100", pay.getString("_wxapi_payreq_prepayid"));
        Map<String, Object> missingSign = payArguments();
        // A sign that is only whitespace makes launchPay answer false.
        missingSign.put("sign", " ");
        assertEquals(Arrays.asList(false), send(LOGIN, "launchPay", missingSign)[0]);

        Map<String, Object> mini = new HashMap<>();
        mini.put("originalId", "gh_abc123");
        mini.put("pagePath", "pages/index?x=1");
        assertEquals(Arrays.asList(true), send(LOGIN, "launchMiniProgram", mini)[0]);
        // An originalId like abc, unlike gh_abc123, is answered invalid_request.
        mini.put("originalId", "abc");
        assertEquals("invalid_request", ((List<?>) send(LOGIN, "launchMiniProgram", mini)[0]).get(0));
    }

    private static Map<String, Object> transferArguments(String packageInfo) {
        Map<String, Object> confirm = new HashMap<>();
        confirm.put("requestId", ID);
        confirm.put("appId", "YOUR_WECHAT_APP_ID");
        confirm.put("mchId", "1230000109");
        confirm.put("packageInfo", packageInfo);
        return confirm;
    }

    @Test
    public void confirmOpensTheTransferPageOrAnswersWhyNot() throws Exception {
        // A packageInfo holding the U+0085 control character is refused as invalid_request before
        // WeChat is installed, so the arguments are checked before the installation.
        assertEquals("invalid_request", ((List<?>) send(TRANSFER, "confirm", transferArguments("a\u0085b"))[0]).get(0));
        // With this API level, confirm answers unsupported and asks the user to upgrade.
        OutsideApps.installWeChat(0x28000000, true);
        assertEquals(Arrays.asList("unsupported", "请升级微信", null), send(TRANSFER, "confirm", transferArguments("a=b&c"))[0]);
        OutsideApps.installWeChat(OutsideApps.WECHAT_SUPPORT_API, true);
        assertEquals(Arrays.asList(true), send(TRANSFER, "confirm", transferArguments("a=b&c"))[0]);
        // A successful confirm opened a page in WeChat.
        assertNotNull(sentToWeChat());
        // cancel answers a list holding one null.
        assertEquals(Arrays.asList((Object) null), send(TRANSFER, "cancel", null)[0]);
    }
}
