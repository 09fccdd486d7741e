/*
 * Wraps an ad SDK AdError so bridge code can query it by integer key through applyFunction. It
 * returns the code or the message, and null for any other key; get always returns null.
 */
package unnamed;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction;
import com.qq.e.comm.util.AdError;

public final class AdErrorFunction extends AdnAdapterBaseFunction {
    public final AdError error;

    public AdErrorFunction(AdError adError) {
        this.error = adError;
    }

    @Override // com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction
    public final Object applyFunction(int key, SparseArray sparseArray, Class cls) {
        AdError adError = this.error;
        // 40005: error code, 40006: error message
        if (key == 40005) {
            // A null error gives code 0 and message "", so an absent error looks like code 0 with
            // no text.
            return adError != null ? adError.getErrorCode() : 0;
        }
        if (key == 40006) {
            if (adError != null) {
                return adError.getErrorMsg();
            }
            return "";
        }
        return null;
    }

    @Override // com.bytedance.msdk.adapter.gdt.base.proto.AdnAdapterBaseFunction
    public final SparseArray get() {
        return null;
    }
}
