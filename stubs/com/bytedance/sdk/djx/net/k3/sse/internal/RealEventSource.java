// Stand-in for the DJX SDK's server-sent-events source: a(...) delivers one event (id, type, data) to the source's
// events, in arrival order.
package com.bytedance.sdk.djx.net.k3.sse.internal;

import java.util.ArrayList;
import java.util.List;

public class RealEventSource {
    public final List<String[]> events = new ArrayList<>();

    public static void a(RealEventSource source, String id, String type, String data) {
        source.events.add(new String[] {id, type, data});
    }
}
