package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ThreadExecutor implements Executor {
    // 0 runs tasks on the calling thread, any other value posts them to the main looper
    public final int threadMode;

    public ThreadExecutor(int mode) {
        this.threadMode = mode;
    }

    @Override
    public final void execute(Runnable command) {
        switch (threadMode) {
            case 0:
                // Runs synchronously, so exceptions thrown by the task reach the caller of
                // execute.
                command.run();
                return;
            default:
                // A new Handler is made for each task; tasks run later, in post order, and never
                // inside execute.
                new Handler(Looper.getMainLooper()).post(command);
                return;
        }
    }
}
