// Stand-in for HMS network framework's string helpers (com.huawei.hms.framework.common.StringUtils): masks digits so ids and addresses stay out of logs.
package com.huawei.hms.framework.common;

public class StringUtils {
    public static String anonymizeMessage(String message) {
        return message == null ? "" : message.replaceAll("\\d", "*");
    }
}
