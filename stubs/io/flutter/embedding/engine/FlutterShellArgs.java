// Stand-in for the Flutter embedding.
package io.flutter.embedding.engine;

import java.util.Arrays;
import java.util.List;

public class FlutterShellArgs {
    private final List<String> args;

    public FlutterShellArgs(String[] args) {
        this.args = Arrays.asList(args);
    }

    public String[] toArray() {
        return args.toArray(new String[0]);
    }
}
