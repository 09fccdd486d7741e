// Stand-in for the DJX SDK's server-sent-events listener: told each event of a source.
package com.bytedance.sdk.djx.net.k3.sse;

public abstract class EventSourceListener {
    public void onEvent(EventSource source, String id, String type, String data) {
    }
}
