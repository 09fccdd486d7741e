// Stand-in for HMS client settings (com.huawei.hms.common.internal.ClientSettings): holds the API names.
package com.huawei.hms.common.internal;

import java.util.List;

public class ClientSettings {
    private List<String> apiName;

    public List<String> getApiName() {
        return apiName;
    }

    public void setApiName(List<String> apiName) {
        this.apiName = apiName;
    }
}
