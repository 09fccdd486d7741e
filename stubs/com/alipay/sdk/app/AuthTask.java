// Stand-in for the Alipay SDK (com.alipay.sdk.app.AuthTask). There is no Alipay here: authV2 blocks its worker
// thread until whoever plays Alipay answers with answer(map) (resultStatus, result, memo); a(task) ends the wait
// with an empty map.
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AuthTask extends AlipayCall {
    private static final LinkedBlockingQueue<AuthTask> waiting = new LinkedBlockingQueue<>();

    public volatile String authInfo;

    public AuthTask(Activity activity) {
        super(activity);
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        this.authInfo = authInfo;
        return await(waiting);
    }

    /** Ends the task's wait without a result. */
    public static void a(AuthTask task) {
        waiting.remove(task);
        task.answer(Collections.emptyMap());
    }

    /** The next task waiting in authV2, waiting up to timeoutMillis for one; null if none. */
    public static AuthTask awaitRequest(long timeoutMillis) throws InterruptedException {
        return waiting.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }
}
