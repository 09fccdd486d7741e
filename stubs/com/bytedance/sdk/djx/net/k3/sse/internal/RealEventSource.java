// Stand-in for the DJX SDK's server-sent-events source: a(...) delivers one event (id, type, data) to the
// source's listener.
package com.bytedance.sdk.djx.net.k3.sse.internal;

import com.bytedance.sdk.djx.net.k3.Call;
import com.bytedance.sdk.djx.net.k3.Request;
import com.bytedance.sdk.djx.net.k3.sse.EventSource;
import com.bytedance.sdk.djx.net.k3.sse.EventSourceListener;

public class RealEventSource implements EventSource {
    public final Call call;
    public final EventSourceListener listener;

    public RealEventSource(Call call, EventSourceListener listener) {
        this.call = call;
        this.listener = listener;
    }

    @Override
    public Request request() {
        return call.request();
    }

    public static void a(RealEventSource source, String id, String type, String data) {
        source.listener.onEvent(source, id, type, data);
    }
}
