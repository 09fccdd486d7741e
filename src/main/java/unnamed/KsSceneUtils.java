package unnamed;

import com.bytedance.msdk.adapter.ks.base.config.MediationAdSlotValueSet;
import com.kwad.sdk.api.KsScene;

/**
 * Puts GroMore's slot values on a Kuaishou request: the number of ads asked for (at least one).
 */
public final class KsSceneUtils {
    private KsSceneUtils() {
    }

    public static void applySlotValues(KsScene.Builder builder, MediationAdSlotValueSet slotValues, String adType) {
        if (slotValues != null) {
            builder.adNum(Math.max(slotValues.getAdCount(), 1));
        }
    }
}
