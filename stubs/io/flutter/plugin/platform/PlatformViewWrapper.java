// Stand-in for the Flutter embedding's PlatformViewWrapper: the view around a platform view; asks for unbuffered touch.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class PlatformViewWrapper extends FrameLayout {
    public PlatformViewWrapper(Context context) {
        super(context);
    }

    public void requestUnbuffered(MotionEvent event) {
        requestUnbufferedDispatch(event);
    }
}
