// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). There is no Alipay here: payV2 blocks its worker thread
// until whoever plays Alipay answers with answer(map) (resultStatus, result, memo).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PayTask {
    private static final LinkedBlockingQueue<PayTask> waiting = new LinkedBlockingQueue<>();

    public final Activity activity;
    public volatile String orderInfo;
    private final LinkedBlockingQueue<Map<String, String>> answer = new LinkedBlockingQueue<>();

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        this.orderInfo = orderInfo;
        waiting.add(this);
        try {
            return answer.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Collections.emptyMap();
        }
    }

    /** The next task waiting in payV2, waiting up to timeoutMillis for one; null if none. */
    public static PayTask awaitRequest(long timeoutMillis) throws InterruptedException {
        return waiting.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    /** Alipay's answer to this task. */
    public void answer(Map<String, String> result) {
        answer.add(result);
    }
}
