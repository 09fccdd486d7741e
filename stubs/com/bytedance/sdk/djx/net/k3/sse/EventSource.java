// Stand-in for the DJX SDK's server-sent-events source and its factory.
package com.bytedance.sdk.djx.net.k3.sse;

import com.bytedance.sdk.djx.net.k3.Request;

public interface EventSource {
    Request request();

    interface Factory {
        EventSource newEventSource(Request request, EventSourceListener listener);
    }
}
