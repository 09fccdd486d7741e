// Stand-in for the APM monitor SDK's SDKMonitor (com.bytedance.framwork.core.apm.SDKMonitor). Nothing
// is sent anywhere: each call is kept, in order, in calls for whoever plays the monitor service (a test).
package com.bytedance.framwork.core.apm;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDKMonitor {
    public final List<List<Object>> calls = new ArrayList<>();

    public void monitorService(String serviceName, int status, JSONObject duration, JSONObject category,
                               JSONObject metric, JSONObject extraLog, JSONObject extraFilter) {
        calls.add(Arrays.asList("service", serviceName, status, duration, category, metric, extraLog, extraFilter));
    }

    public void monitorCommonLogInternal(String logType, JSONObject logData, JSONObject extra) {
        calls.add(Arrays.asList("commonLog", logType, logData, extra));
    }

    public void monitorSLA(long duration, long sendTime, String url, String ip, String traceCode, int status,
                           JSONObject extra) {
        calls.add(Arrays.asList("sla", duration, sendTime, url, ip, traceCode, status, extra));
    }
}
