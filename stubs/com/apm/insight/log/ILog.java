// Stand-in for APM Insight's log instance (com.apm.insight.log.ILog).
package com.apm.insight.log;

public interface ILog {
    void asyncFlush();
}
