package unnamed;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/** One loaded GDT native ad handed to GroMore: its data, render mode and event callback. */
public final class NativeAdItem {
    public NativeUnifiedADData adData;
    public boolean expressRender;
    public DispatchCallback eventCallback;
}
