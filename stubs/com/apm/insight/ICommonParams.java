// Stand-in for APM Insight's common-parameter provider (com.apm.insight.ICommonParams), which the
// app supplies to the crash SDK.
package com.apm.insight;

import java.util.List;
import java.util.Map;

public interface ICommonParams {
    Map getCommonParams();

    String getDeviceId();

    long getUserId();

    String getSessionId();

    List getPatchInfo();

    Map getPluginInfo();
}
