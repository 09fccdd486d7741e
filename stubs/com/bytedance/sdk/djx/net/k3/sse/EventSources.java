// Stand-in for the DJX SDK's EventSources: a(...) opens an event source for a request on a call factory.
package com.bytedance.sdk.djx.net.k3.sse;

import com.bytedance.sdk.djx.net.k3.Call;
import com.bytedance.sdk.djx.net.k3.Request;
import com.bytedance.sdk.djx.net.k3.sse.internal.RealEventSource;

public class EventSources {
    public static EventSource a(Call.Factory callFactory, Request request, EventSourceListener listener) {
        return new RealEventSource(callFactory.newCall(request), listener);
    }
}
