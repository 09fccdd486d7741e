// Stand-in for the Flutter embedding: the engine switches that an intent's boolean extras turn on.
package io.flutter.embedding.engine.flags;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public final class FlutterEngineFlagsProviderImpl {
    private static final String[] SWITCHES = {"trace-startup", "start-paused", "verbose-logging"};

    private FlutterEngineFlagsProviderImpl() {
    }

    public static String[] getFlags(Intent intent) {
        List<String> flags = new ArrayList<>();
        for (String name : SWITCHES) {
            if (intent.getBooleanExtra(name, false)) flags.add("--" + name);
        }
        return flags.toArray(new String[0]);
    }
}
