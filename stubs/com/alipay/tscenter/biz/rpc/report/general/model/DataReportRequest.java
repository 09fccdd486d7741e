// Stand-in for Alipay's security-centre data report request bean.
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public Map<String, String> bizData;
}
