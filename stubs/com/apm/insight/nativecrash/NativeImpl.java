// Stand-in for APM Insight's native crash bridge (com.apm.insight.nativecrash.NativeImpl): no
// native library here, so c stays false; f keeps the crash-guard switch and m reads a thread's
// CPU ticks from /proc.
package com.apm.insight.nativecrash;

import java.io.BufferedReader;
import java.io.FileReader;

public final class NativeImpl {
    /** True once the native library is loaded. */
    public static volatile boolean c;
    /** The crash-guard switch last set through f. */
    public static volatile boolean guardEnabled;

    public static void f(boolean enabled) {
        guardEnabled = enabled;
    }

    /** utime + stime of thread tid of this process, in clock ticks. */
    public static long m(long tid) throws Exception {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/task/" + tid + "/stat"))) {
            String line = reader.readLine();
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        }
    }
}
