package unnamed;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;

/**
 * Answers GDT's download confirmation dialog to GroMore through its init config.
 */
public final class GdtDownloadDialogBridge {
    public MediationInitConfig initConfig;
}
