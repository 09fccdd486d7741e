package unnamed;

import android.util.SparseArray;

import com.bytedance.msdk.adapter.gdt.base.MediationAdLoaderBaseFunction;
import com.qq.e.comm.util.AdError;

import java.util.function.Function;

/** A GDT native load: GroMore's bridge the ads go to, and the loader a failure is reported to. */
public final class NativeLoader {
    public final MediationAdLoaderBaseFunction loader;
    public Function<SparseArray<Object>, Object> bridge;

    public NativeLoader(MediationAdLoaderBaseFunction loader) {
        this.loader = loader;
    }

    public void onLoadFailed(AdError adError) {
        this.loader.notifyAdFailed(adError.getErrorCode(), adError.getErrorMsg());
    }
}
