// Stand-in for the GroMore GDT adapter's ad bridge base: mGMAd is GroMore's side of the bridge, which receives the
// adapter's events as SparseArrays, and the reward details; whoever plays GroMore sets them.
package com.bytedance.msdk.adapter.gdt.base.proto;

import android.util.SparseArray;

import java.util.function.Function;

public class MediationBaseAdBridge {
    public Function<SparseArray<Object>, Object> mGMAd;
    public int rewardAmount;
    public String rewardName;

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
