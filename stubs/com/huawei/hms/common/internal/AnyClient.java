// Stand-in for the HMS client marker type (com.huawei.hms.common.internal.AnyClient).
package com.huawei.hms.common.internal;

public interface AnyClient {
}
