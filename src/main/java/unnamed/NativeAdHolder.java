package unnamed;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;

/** A GDT native ad on GroMore's side; shows (1008) and clicks (1009) go to mGMAd. */
public final class NativeAdHolder extends MediationBaseAdBridge {
    public void notifyOnShowAd() {
        notifyEvent(1008);
    }

    public void notifyOnClickAd() {
        notifyEvent(1009);
    }

    private void notifyEvent(int event) {
        if (this.mGMAd != null) {
            SparseArray<Object> sparseArray = new SparseArray<>();
            BridgeUtils.fillCallback(event, sparseArray, -99999987, -99999985, Void.class);
            this.mGMAd.apply(sparseArray);
        }
    }
}
