package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A20: Alipay auth (merchant/alipay_auth) and pay (merchant/alipay_payment), as MainActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class AlipayAuthHandlerTest extends MethodChannelTestBase {
    private static final String AUTH = "merchant/alipay_auth";
    private static final String PAY = "merchant/alipay_payment";
    private static final String ID = "0123456789abcdef0123456789abcdef";

    private static Map<String, Object> request(String key, String value) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("requestId", ID);
        arguments.put(key, value);
        return arguments;
    }

    /** Authorizes and lets Alipay answer with the given status and result. */
    private Object authorizeAnswered(String status, String result) throws InterruptedException {
        Object[] reply = send(AUTH, "authorize", request("authInfo", "apiname=com.alipay.account.auth&app_id=1"));
        AuthTask alipay = AuthTask.awaitRequest(5000);
        assertNotNull(alipay);
        assertEquals("apiname=com.alipay.account.auth&app_id=1", alipay.authInfo);
        alipay.answer(OutsideApps.alipayAnswer(status, result));
        return await(reply);
    }

    @Test
    public void authorizeAnswersTheAuthCode() throws InterruptedException {
        OutsideApps.installAlipay(true);
        assertEquals(Arrays.asList("a%20b"), authorizeAnswered("9000", "success=true&auth_code=a%2520b&result_code=200"));
    }

    @Test
    public void otherStatusesAndMalformedResultsAnswerErrors() throws InterruptedException {
        assertEquals("not_installed", ((List<?>) send(AUTH, "authorize", request("authInfo", "x"))[0]).get(0));
        OutsideApps.installAlipay(true);
        assertEquals("invalid_request", ((List<?>) send(AUTH, "authorize", request("authInfo", "a\nb"))[0]).get(0));
        assertEquals(Arrays.asList("cancelled", "已取消支付宝授权", null), authorizeAnswered("6001", ""));
        assertEquals(Arrays.asList("denied", "支付宝授权未获同意", null), authorizeAnswered("4001", ""));
        assertEquals(Arrays.asList("denied", "支付宝授权失败，请重试", null), authorizeAnswered("9000", "auth_code=a&auth_code=b"));
        assertEquals(Arrays.asList("denied", "支付宝授权失败，请重试", null), authorizeAnswered("9000", "auth_code=a%ZZ"));
    }

    @Test
    public void cancelAnswersThePendingCallAndBusyHoldsWhileAlipayRuns() throws InterruptedException {
        OutsideApps.installAlipay(true);
        Object[] pending = send(AUTH, "authorize", request("authInfo", "info"));
        AuthTask alipay = AuthTask.awaitRequest(5000);
        assertEquals("busy", ((List<?>) send(AUTH, "authorize", request("authInfo", "info"))[0]).get(0));
        Object[] cancel = send(AUTH, "cancel", Collections.singletonMap("requestId", ID));
        assertEquals(Arrays.asList((Object) null), cancel[0]);
        assertEquals(Arrays.asList("cancelled", "已取消支付宝授权", null), pending[0]);
        assertEquals("busy", ((List<?>) send(AUTH, "authorize", request("authInfo", "info"))[0]).get(0));
        alipay.answer(OutsideApps.alipayAnswer("9000", "auth_code=late"));
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancelled", "已取消支付宝授权", null), pending[0]);
        assertEquals(Arrays.asList("a"), authorizeAnswered("9000", "auth_code=a"));
    }

    @Test
    public void authorizeTimesOutAfterThreeMinutes() throws InterruptedException {
        OutsideApps.installAlipay(true);
        Object[] pending = send(AUTH, "authorize", request("authInfo", "info"));
        AuthTask alipay = AuthTask.awaitRequest(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertEquals("none", pending[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("timeout", ((List<?>) pending[0]).get(0));
        AuthTask.a(alipay);
    }

    @Test
    public void payAnswersAlipaysResultAndIsAvailableFollowsTheInstall() throws Exception {
        assertEquals(Arrays.asList(false), send(PAY, "isAvailable", null)[0]);
        OutsideApps.installAlipay(true);
        assertEquals(Arrays.asList(true), send(PAY, "isAvailable", null)[0]);
        Object[] reply = send(PAY, "pay", request("orderInfo", "biz_content=order-1"));
        PayTask alipay = PayTask.awaitRequest(5000);
        assertEquals("biz_content=order-1", alipay.orderInfo);
        assertEquals("busy", ((List<?>) send(PAY, "pay", request("orderInfo", "biz_content=order-2"))[0]).get(0));
        alipay.answer(OutsideApps.alipayAnswer("9000", "{\"trade_no\":\"42\"}"));
        JSONObject answered = new JSONObject((String) ((List<?>) await(reply)).get(0));
        assertEquals("9000", answered.getString("resultStatus"));
        assertEquals("{\"trade_no\":\"42\"}", answered.getString("result"));
    }
}
