// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). There is no Alipay here: payV2 blocks its worker thread
// until whoever plays Alipay answers with answer(map) (resultStatus, result, memo).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PayTask extends AlipayCall {
    private static final LinkedBlockingQueue<PayTask> waiting = new LinkedBlockingQueue<>();

    public volatile String orderInfo;

    public PayTask(Activity activity) {
        super(activity);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        this.orderInfo = orderInfo;
        return await(waiting);
    }

    /** The next task waiting in payV2, waiting up to timeoutMillis for one; null if none. */
    public static PayTask awaitRequest(long timeoutMillis) throws InterruptedException {
        return waiting.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
