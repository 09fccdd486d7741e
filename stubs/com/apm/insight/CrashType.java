// Stand-in for APM Insight's crash kinds (com.apm.insight.CrashType).
package com.apm.insight;

public enum CrashType {
    JAVA("java"),
    LAUNCH("launch"),
    NATIVE("native"),
    ANR("anr"),
    EXIT("exit"),
    CUSTOM_JAVA("custom_java");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
