package unnamed;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;
import com.bytedance.msdk.adapter.gdt.base.config.MediationAdSlotValueSet;

import java.lang.ref.Reference;

/**
 * One GDT native request: the GroMore loader, its slot values, the requesting context and the
 * load flag handed on to each ad.
 */
public final class NativeLoaderContext {
    public final GdtNativeLoader loader;
    public final MediationAdSlotValueSet slotValueSet;
    public final Reference contextRef;
    public final boolean loadFlag;

    public NativeLoaderContext(GdtNativeLoader loader, MediationAdSlotValueSet slotValueSet, Reference contextRef, boolean loadFlag) {
        this.loader = loader;
        this.slotValueSet = slotValueSet;
        this.contextRef = contextRef;
        this.loadFlag = loadFlag;
    }
}
