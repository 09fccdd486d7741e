package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a method call as not implemented when run.
 */
public final class NotImplementedTask implements Runnable {
    public final MethodChannel.Result result;
    public final int kind;

    public NotImplementedTask(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        result.notImplemented();
    }
}
