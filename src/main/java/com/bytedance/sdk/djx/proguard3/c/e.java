package com.bytedance.sdk.djx.proguard3.c;

/**
 * The timeout of one RPC call on the client's scheduler; 0 means none. a() starts it, b() stops it.
 */
public final class e {
    private final g scheduler;
    private final long timeoutMillis;
    private final int what;
    private final int requestId;
    private final boolean repeat;

    public e(g scheduler, long timeoutMillis, int what, int requestId, boolean repeat) {
        this.scheduler = scheduler;
        this.timeoutMillis = timeoutMillis;
        this.what = what;
        this.requestId = requestId;
        this.repeat = repeat;
    }

    public void a() {
        if (timeoutMillis > 0) {
            scheduler.sendMessageDelayed(scheduler.obtainMessage(what, requestId, repeat ? 1 : 0, this), timeoutMillis);
        }
    }

    public void b() {
        scheduler.removeMessages(what, this);
    }
}
