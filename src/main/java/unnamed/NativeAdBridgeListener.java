/*
 * Receives unified native ad results and reports them to the loader's mediation listener. From a
 * non-empty list, only the first non-null ad is wrapped in an AdBridge with the loader's params
 * and tag and reported as success, and the rest are ignored. A null or empty list, or an onNoAD
 * call, is reported as failure.
 */
package unnamed;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.Iterator;
import java.util.List;

public final class NativeAdBridgeListener implements NativeADUnifiedListener {

    public final GdtNativeLoader loader;

    public NativeAdBridgeListener(GdtNativeLoader loader) {
        this.loader = loader;
    }


    @Override // com.qq.e.ads.nativ.NativeADUnifiedListener
    public final void onADLoaded(List<NativeUnifiedADData> list) {
        GdtNativeLoader loader = this.loader;
        MediationAdLoaderBaseFunction onAdLoaderListener = loader.adLoader;
        if (list != null && list.size() > 0) {
            Iterator<NativeUnifiedADData> it = list.iterator();
            while (true) {
                // If every entry is null, the loop ends without notifying the listener at all.
                if (!it.hasNext()) {
                    break;
                }
                NativeUnifiedADData next = it.next();
                if (next != null) {
                    AdBridge iAdBridge = new AdBridge(
                            loader, next, loader.loadParams, loader.tag);
                    String tag = loader.tag;
                    onAdLoaderListener.notifyAdSuccess(iAdBridge, tag);
                    break;
                }
            }
        } else {
            onAdLoaderListener.notifyAdFailed(80001, "load list is empty");
        }
    }

    @Override // com.qq.e.ads.nativ.NativeADUnifiedListener
    public final void onNoAD(AdError adError) {
        MediationAdLoaderBaseFunction onAdLoaderListener = this.loader.adLoader;
        // A null error still fails the load, with code 80001 and a fixed message in place of the
        // SDK's code and text.
        if (adError != null) {
            onAdLoaderListener.notifyAdFailed(adError.getErrorCode(), adError.getErrorMsg());
        } else {
            onAdLoaderListener.notifyAdFailed(80001, "error is null");
        }
    }
}
