// Stand-in for the Flutter embedding's PlatformViewGestureTracker: who it asks for unbuffered touch dispatch.
package io.flutter.plugin.platform;

import android.view.MotionEvent;

public class PlatformViewGestureTracker {
    public interface UnbufferedRequester {
        void requestUnbuffered(MotionEvent event);
    }
}
