// Stand-in for APM Insight's log registry (com.apm.insight.log.VLog): named log instances and a
// global flush count.
package com.apm.insight.log;

import java.util.concurrent.ConcurrentHashMap;

public final class VLog {
    public static final ConcurrentHashMap<String, ILog> instances = new ConcurrentHashMap<>();
    public static volatile int flushCount;

    public static ILog getInstance(String name) {
        return name == null ? null : instances.get(name);
    }

    public static void flush() {
        flushCount++;
        for (ILog log : instances.values()) {
            log.asyncFlush();
        }
    }
}
