/*
 * Tests the buymux/graph_auth_captcha channel. Its verify call shows a captcha through the client
 * from AlicomCaptcha4Client.last() and answers later with the pass token or an error, allowing one
 * verify at a time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alicom.gtcaptcha4.AlicomCaptcha4Client;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job A15: the picture captcha on buymux/graph_auth_captcha, as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class CaptchaMethodHandlerTest extends MethodChannelTestBase {
    private static final String CHANNEL = "buymux/graph_auth_captcha";

    private Object[] verify(String appId) {
        return send(CHANNEL, "verify", Collections.singletonMap("appId", appId));
    }

    @Test
    public void verifyAnswersTheTokenOfAPassedCaptcha() {
        // The appId is trimmed, so the spaces around it are dropped before the client gets it.
        Object[] reply = verify(" captcha-id ");
        AlicomCaptcha4Client service = AlicomCaptcha4Client.last();
        assertTrue(service.shown);
        assertEquals("captcha-id", service.captchaId);
        service.deliverSuccess("pass-token");
        assertEquals(Arrays.asList("pass-token"), reply[0]);
        // The client is destroyed once its result has been delivered.
        assertTrue(service.destroyed);
    }

    @Test
    public void failedCaptchaAndSecondVerifyAndBlankIdAnswerErrors() {
        // A blank appId fails at once with invalid_config.
        assertEquals(Arrays.asList("invalid_config", "图形验证 appId 未配置", null), verify("  ")[0]);
        Object[] first = verify("captcha-id");
        // A second verify answers busy while the first is showing. The first still ends later with
        // the failure text as its details.
        assertEquals(Arrays.asList("busy", "图形验证正在进行", null), verify("captcha-id")[0]);
        AlicomCaptcha4Client.last().deliverFailure("slide mismatch");
        assertEquals(Arrays.asList("verification_failed", "图形验证失败", "slide mismatch"), first[0]);
    }

    @Test
    public void disposingTheActivityCancelsThePendingVerify() {
        CaptchaMethodHandler handler = activity.getCaptchaHandler();
        Object[] reply = verify("captcha-id");
        // Cleaning up the engine disposes the handler, cancels the open verify and destroys the
        // client. After that, verify gives no reply at all.
        activity.cleanUpFlutterEngine(engine);
        assertEquals(Arrays.asList("cancelled", "图形验证已取消", null), reply[0]);
        assertTrue(AlicomCaptcha4Client.last().destroyed);
        assertTrue(handler.getDisposed());
        assertNull(verify("captcha-id")[0]);
    }
}
