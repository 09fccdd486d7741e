package unnamed;

import com.bytedance.msdk.adapter.gdt.base.proto.MediationBaseAdBridge;

/**
 * GroMore's bridge to a loaded GDT native ad.
 */
public final class GdtNativeAdBridge extends MediationBaseAdBridge {
}
