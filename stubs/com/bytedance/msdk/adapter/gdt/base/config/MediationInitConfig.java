// Stand-in for GroMore's init config handed to the GDT adapter: GroMore's init callback, set by whoever plays it.
package com.bytedance.msdk.adapter.gdt.base.config;

import android.util.SparseArray;

import java.util.function.Function;

public class MediationInitConfig {
    public Function<SparseArray<Object>, Object> initCallback;

    public Function<SparseArray<Object>, Object> getInitCallback() {
        return initCallback;
    }
}
