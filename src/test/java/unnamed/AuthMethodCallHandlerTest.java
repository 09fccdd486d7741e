/*
 * Tests three channels that MainActivity registers: startup poster layout, login capabilities and
 * one-click login. One-click login is a multi-step exchange with PhoneNumberAuthHelper. The test
 * reads the last request the helper recorded, feeds it a result, then idles the main looper so the
 * handler's posted reaction runs before the reply is checked. Only one authorize or prepare may be
 * pending at a time, and cancel ends it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixmelio.digitalselection.make.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A2-A4: the startup poster, login capabilities and one-click login channels, as MainActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class AuthMethodCallHandlerTest extends MethodChannelTestBase {
    private static final String LOGIN = "merchant/aliyun_one_click_login";

    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }

    @Test
    public void layoutAnswersThePosterSizeInDp() {
        float density = activity.getResources().getDisplayMetrics().density;
        Map<?, ?> size = (Map<?, ?>) ((List<?>) send("merchant/startup_poster", "layout", null)[0]).get(0);
        // Pixel sizes are divided by the display density, so width and height are answered in dp
        // as floats.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.startup_poster_width) / density, size.get("width"));
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.startup_poster_height) / density, size.get("height"));
    }

    @Test
    public void queryReportsInstalledLoginApps() throws Exception {
        Map<?, ?> before = (Map<?, ?>) ((List<?>) send("merchant/login_capabilities", "query", null)[0]).get(0);
        assertEquals(false, before.get("wechat"));
        assertEquals(false, before.get("douyin"));
        OutsideApps.installWeChat(OutsideApps.WECHAT_SUPPORT_API, true);
        OutsideApps.installDouyin(true);
        Map<?, ?> after = (Map<?, ?>) ((List<?>) send("merchant/login_capabilities", "query", null)[0]).get(0);
        // The same query answers true once the apps are installed. A name never installed, such as
        // huawei, stays false.
        assertEquals(true, after.get("wechat"));
        assertEquals(true, after.get("douyin"));
        assertEquals(false, after.get("huawei"));
    }

    @Test
    public void authorizeAnswersTheTokenTheCarrierGives() {
        Object[] reply = send(LOGIN, "authorize", new HashMap<>());
        PhoneNumberAuthHelper carrier = PhoneNumberAuthHelper.current();
        // authorize starts with checkEnvAvailable:2. The 600024 result then moves it on to
        // getLoginToken:3000.
        assertEquals("checkEnvAvailable:2", last(carrier.requests));
        carrier.deliverTokenSuccess("{\"code\":\"600024\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getLoginToken:3000", last(carrier.requests));
        carrier.deliverTokenSuccess("{\"code\":\"600001\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // After a 600001 result the call is still open, so its reply slot still reads none.
        assertEquals("none", reply[0]);
        // A 600000 result with a token completes the call with the token as its single reply
        // element. The handler then drops its listener.
        carrier.deliverTokenSuccess("{\"code\":\"600000\",\"token\":\"tok-1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("tok-1"), reply[0]);
        assertNull(carrier.authListener);
    }

    @Test
    public void failureCodesAnswerTheirErrors() {
        // Each row holds the failure JSON, the expected error code and the expected message.
        // Unknown codes and 600005 append the code in parentheses, while unparseable text gets the
        // generic message with no code.
        String[][] cases = {
            {"{\"code\":\"700000\"}", "cancelled", "已取消本机号码登录"},
            {"{\"code\":\"700001\"}", "switch_login", "请使用短信登录"},
            {"{\"code\":\"600008\"}", "authorize_failed", "号码认证需要移动数据，请开启移动数据后重试"},
            {"{\"code\":\"600005\",\"msg\":\"proxy on\"}", "authorize_failed", "检测到手机网络代理，请关闭代理或 VPN，并清除系统代理设置后重试（600005）"},
            {"{\"code\":\"600099\"}", "authorize_failed", "本机号码认证失败，请使用短信登录（600099）"},
            {"not json", "authorize_failed", "本机号码认证失败，请使用短信登录"},
        };
        for (String[] c : cases) {
            Object[] reply = send(LOGIN, "authorize", new HashMap<>());
            PhoneNumberAuthHelper.current().deliverTokenFailed(c[0]);
            shadowOf(Looper.getMainLooper()).idle();
            // Each case starts a fresh authorize. The failure JSON serves as the assertion
            // message, so a failing row is named.
            assertEquals(c[0], Arrays.asList(c[1], c[2], null), reply[0]);
        }
        Object[] reply = send(LOGIN, "authorize", new HashMap<>());
        // A whitespace-only token counts as empty, so even a 600000 success answers empty_token.
        PhoneNumberAuthHelper.current().deliverTokenSuccess("{\"code\":\"600000\",\"token\":\" \"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("empty_token", ((List<?>) reply[0]).get(0));
    }

    @Test
    public void secondAuthorizeIsBusyAndCancelEndsThePendingOne() {
        Object[] first = send(LOGIN, "authorize", new HashMap<>());
        // prepare is refused while authorize is pending, so the two calls share one busy slot.
        Object[] second = send(LOGIN, "prepare", new HashMap<>());
        assertEquals("busy", ((List<?>) second[0]).get(0));
        // cancel answers success itself and ends the first call with cancelled.
        Object[] cancel = send(LOGIN, "cancel", null);
        assertEquals(Arrays.asList("cancelled", "已取消本机号码登录", null), first[0]);
        assertEquals(Arrays.asList((Object) null), cancel[0]);
    }

    @Test
    public void prepareEndsWithThePreLoginOutcome() {
        Object[] ok = send(LOGIN, "prepare", new HashMap<>());
        PhoneNumberAuthHelper carrier = PhoneNumberAuthHelper.current();
        carrier.deliverTokenSuccess("{\"code\":\"600024\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // prepare asks for accelerateLoginPage instead of getLoginToken. It ends when the
        // pre-login result arrives: no error JSON means success, and an error JSON answers
        // prepare_failed.
        assertEquals("accelerateLoginPage:3000", last(carrier.requests));
        carrier.deliverPreLogin("CMCC", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) null), ok[0]);

        Object[] failed = send(LOGIN, "prepare", new HashMap<>());
        carrier.deliverTokenSuccess("{\"code\":\"600024\"}");
        shadowOf(Looper.getMainLooper()).idle();
        carrier.deliverPreLogin("CMCC", "{\"code\":\"600012\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepare_failed", "本机号码暂不可用", null), failed[0]);
    }
}
