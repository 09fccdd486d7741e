// Stand-in part shared by the Alipay SDK stand-ins AuthTask and PayTask: a call waits on its worker thread until
// whoever plays Alipay answers it.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

abstract class AlipayCall {
    public final Activity activity;
    private final LinkedBlockingQueue<Map<String, String>> answer = new LinkedBlockingQueue<>();

    AlipayCall(Activity activity) {
        this.activity = activity;
    }

    /** Queues this call in waiting and blocks until it is answered; an interrupt gives an empty map. */
    @SuppressWarnings("unchecked")
    <T extends AlipayCall> Map<String, String> await(LinkedBlockingQueue<T> waiting) {
        waiting.add((T) this);
        try {
            return answer.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Collections.emptyMap();
        }
    }

    /** Alipay's answer to this call. */
    public void answer(Map<String, String> result) {
        answer.add(result);
    }
}
