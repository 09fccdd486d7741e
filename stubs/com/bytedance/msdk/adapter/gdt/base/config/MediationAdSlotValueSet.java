// Stand-in for GroMore's slot values handed to the GDT adapter: set by whoever plays GroMore.
package com.bytedance.msdk.adapter.gdt.base.config;

import java.util.Map;

public class MediationAdSlotValueSet {
    public Map<String, Object> extraObject;
    public Object gdtNativeLogoParams;
    public Object gdtVideoOption;

    public Map<String, Object> getExtraObject() {
        return extraObject;
    }

    public Object getGdtNativeLogoParams() {
        return gdtNativeLogoParams;
    }

    public Object getGdtVideoOption() {
        return gdtVideoOption;
    }
}
