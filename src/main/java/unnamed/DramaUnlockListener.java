/*
 * Unlock listener that approves each unlock request at once as an ad unlock of the configured
 * type, without showing anything itself.
 */
package unnamed;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockInfo;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;

import java.util.Map;

public final class DramaUnlockListener
        implements IDJXDramaUnlockListener {
    public final int unlockType;

    public DramaUnlockListener(int unlockType) {
        this.unlockType = unlockType;
    }


    /**
     * Only checks both arguments for null; no custom ad is shown and the callback is never called.
     */
    public final void showCustomAd(DJXDrama drama, CustomAdCallback customAdCallback) {
        drama.getClass();
        customAdCallback.getClass();
    }


    public final void unlockFlowEnd(DJXDrama drama, UnlockErrorStatus unlockErrorStatus, Map map) {
        drama.getClass();
    }


    public final void unlockFlowStart(DJXDrama drama, UnlockCallback unlockCallback, Map map) {
        drama.getClass();
        unlockCallback.getClass();
        // Confirms immediately with the drama's id, the configured unlockType and the ad method;
        // every other field is fixed, including 120.
        unlockCallback.onConfirm(
                new DJXDramaUnlockInfo(drama.id, this.unlockType,
                        DJXDramaUnlockMethod.METHOD_AD, false, null, false, null, 120, null));
    }
}
