// Stand-in for GroMore's slot values handed to the Kuaishou adapter: set by whoever plays GroMore.
package com.bytedance.msdk.adapter.ks.base.config;

public class MediationAdSlotValueSet {
    public int adCount;
    public boolean muted;

    public int getAdCount() {
        return adCount;
    }

    public boolean isMuted() {
        return muted;
    }
}
