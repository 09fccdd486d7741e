package unnamed;

import com.bytedance.msdk.adapter.gdt.base.config.MediationInitConfig;

/** An ad network adapter that GroMore initialises with its config. */
public interface InitBridge {
    void init(MediationInitConfig config);
}
