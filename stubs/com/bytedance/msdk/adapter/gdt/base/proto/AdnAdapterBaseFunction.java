// Stand-in for the GroMore GDT adapter's value function: the bridge reads values by key through applyFunction.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

public abstract class AdnAdapterBaseFunction {
    public abstract Object applyFunction(int key, SparseArray sparseArray, Class cls);

    public abstract SparseArray get();
}
