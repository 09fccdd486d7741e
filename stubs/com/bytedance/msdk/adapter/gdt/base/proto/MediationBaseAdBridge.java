// Stand-in for the GroMore GDT adapter's ad bridge base: mGMAd is GroMore's side of the bridge, which receives the
// adapter's events as SparseArrays; whoever plays GroMore sets it.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import java.util.function.Function;

public class MediationBaseAdBridge {
    public Function<SparseArray<Object>, Object> mGMAd;
}
