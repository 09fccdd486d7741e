package unnamed;

import android.app.Application;
import android.content.Context;

/** An AppLog instance's identity: its app id and the process it runs in. */
public final class AppLogSession {
    public final AppLogInitConfig config;
    public final ProcessInfo processInfo;

    public AppLogSession(AppLogInitConfig config, Context context) {
        this.config = config;
        this.processInfo = new ProcessInfo(context);
    }

    public static final class ProcessInfo {
        public final Context context;

        public ProcessInfo(Context context) {
            this.context = context;
        }

        /** The main process is the one named after the package. */
        public boolean isMainProcess() {
            return context.getPackageName().equals(Application.getProcessName());
        }
    }
}
