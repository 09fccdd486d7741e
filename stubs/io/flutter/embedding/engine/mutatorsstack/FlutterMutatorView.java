// Stand-in for the Flutter embedding's FlutterMutatorView: the view around a platform view; asks for unbuffered touch.
package io.flutter.embedding.engine.mutatorsstack;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FlutterMutatorView extends FrameLayout {
    public FlutterMutatorView(Context context) {
        super(context);
    }

    public void requestUnbuffered(MotionEvent event) {
        requestUnbufferedDispatch(event);
    }
}
