/*
 * Wraps a Flutter method result so that every reply is posted to the main looper instead of
 * running on the caller's thread. This lets plugin code answer from background threads. Each call
 * only queues a task and returns at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

public final class MainThreadMethodResult implements MethodChannel.Result {
    public final Handler mainHandler;
    public final MethodChannel.Result delegate;

    public MainThreadMethodResult(MethodChannel.Result delegate) {
        this.delegate = delegate;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void error(String code, String message, Object details) {
        // success and error give their tasks this wrapper, while notImplemented gives its task the
        // wrapped result directly.
        mainHandler.post(new CallbackTask(this, code, message, details, 0));
    }

    @Override
    public final void notImplemented() {
        mainHandler.post(new NotImplementedTask(delegate, 3));
    }

    @Override
    public final void success(Object result) {
        mainHandler.post(new TimeoutTask(9, this, result));
    }
}
