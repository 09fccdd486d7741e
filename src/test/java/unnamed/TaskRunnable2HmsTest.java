/*
 * Runs TaskRunnable2 in two modes. Given a push RECEIVE intent as target and the application as
 * argument, it re-sends the message as a MESSAGING_EVENT service intent to the same package. Built
 * instead with a client holder and a ResolveResult, it hands that result to the holder's client.
 * What the forwarded extras hold depends on the message JSON: a msgType 1 receipt becomes a
 * delivery carrying an error code, and the other message shown becomes a received message carrying
 * the original body and ids.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.api.HuaweiApiClientImpl;
import com.huawei.hms.support.api.ResolveResult;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnable2HmsTest {
    private static Intent pushIntent(String json) {
        Intent intent = new Intent("com.huawei.android.push.intent.RECEIVE");
        intent.setPackage("com.example.app");
        // The body travels as UTF-8 bytes in msg_data and the token as bytes in device_token, and
        // the forwarder reads both back from these extras.
        intent.putExtra("msg_data", json.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("msgIdStr", "id-7");
        intent.putExtra("device_token", "tok".getBytes(StandardCharsets.UTF_8));
        intent.putExtra("message_proxy_type", "proxy");
        return intent;
    }

    private static Intent forward(Intent pushIntent) {
        Application app = RuntimeEnvironment.getApplication();
        TaskRunnable2 task = new TaskRunnable2();
        task.target = pushIntent;
        task.argument = app;
        task.run();
        // Robolectric records the forwarded intent as the next started service, which is how the
        // test reads what was sent.
        return Shadows.shadowOf(app).getNextStartedService();
    }

    @Test
    public void pushReceiptIsForwardedAsDeliveryWithErrorCode() {
        Intent sent = forward(pushIntent("{\"moduleName\":\"Push\",\"msgType\":1,\"status\":5,\"msgId\":\"m1\",\"transactionId\":\"t1\"}"));
        assertEquals("com.huawei.push.action.MESSAGING_EVENT", sent.getAction());
        assertEquals("com.example.app", sent.getPackage());
        Bundle extras = sent.getExtras();
        assertEquals("delivery", extras.getString("message_type"));
        assertEquals("m1", extras.getString("message_id"));
        // Status 5 in the receipt becomes error 800300010, while status 0 below gives 0, and msgId
        // and transactionId are copied into message_id and transaction_id.
        assertEquals(800300010, extras.getInt("error"));
        assertEquals("t1", extras.getString("transaction_id"));

        Intent ok = forward(pushIntent("{\"moduleName\":\"Push\",\"msgType\":1,\"status\":0}"));
        assertEquals(0, ok.getExtras().getInt("error"));
    }

    @Test
    public void otherPushIsForwardedAsReceivedMessageWithOriginalExtras() {
        String body = "{\"moduleName\":\"Push\",\"msgType\":2}";
        Intent sent = forward(pushIntent(body));
        Bundle extras = sent.getExtras();
        assertEquals("received_message", extras.getString("message_type"));
        // message_id comes from the msgIdStr extra, the raw JSON bytes pass through unchanged and
        // the token bytes reach the service as a string.
        assertEquals("id-7", extras.getString("message_id"));
        assertArrayEquals(body.getBytes(StandardCharsets.UTF_8), extras.getByteArray("message_body"));
        assertEquals("tok", extras.getString("device_token"));
        assertEquals(1, extras.getInt("inputType"));
        assertEquals("proxy", extras.getString("message_proxy_type"));
        assertEquals("id-7", extras.getString("msgIdStr"));
    }

    @Test
    public void resolveResultIsHandedBackToTheClient() {
        HuaweiClientHolder holder = new HuaweiClientHolder(new HuaweiApiClientImpl());
        ResolveResult result = new ResolveResult();
        // The constructor form sets the holder and the result, and run stores that same result
        // object on the holder's client.
        new TaskRunnable2(1, holder, result).run();
        assertSame(result, holder.client.resolveResult);
    }
}
