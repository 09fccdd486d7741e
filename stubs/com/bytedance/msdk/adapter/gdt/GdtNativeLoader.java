// Stand-in for the GroMore GDT native loader base: GroMore's bridge and bidding mode are set by whoever plays
// GroMore; the ads an adapter reports are recorded.
package com.bytedance.msdk.adapter.gdt;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;

import java.util.List;
import java.util.function.Function;

public class GdtNativeLoader extends MediationAdLoaderBaseFunction {
    public Function<SparseArray<Object>, Object> gmBridge;
    public boolean clientBidding;
    public boolean multiBidding;
    public List<?> successList;

    public Function<SparseArray<Object>, Object> getGMBridge() {
        return gmBridge;
    }

    public boolean isClientBidding() {
        return clientBidding;
    }

    public boolean isMultiBidding() {
        return multiBidding;
    }

    public void notifyAdSuccess(List<?> ads) {
        successList = ads;
    }
}
