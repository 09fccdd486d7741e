// Stand-in for the DJX SDK's token API configuration: app and site ids, did, the API host and the
// POST builder its requests go through.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.net.req.NetBuilder;

import java.util.Map;

public class TokenApiConfig {
    public String devInfoAppid;
    public String sdkName;
    public String bindDidSpName;
    public String did;
    public String localDid;
    /** Scheme, host and base path of the API, e.g. "http://127.0.0.1:8080/api". */
    public String hostWithPath;
    public String siteId;
    public NetBuilder postBuilder;
    public Map<String, String> netClientCommonParams;
}
