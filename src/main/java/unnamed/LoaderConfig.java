package unnamed;

import com.bytedance.msdk.adapter.gdt.GdtNativeLoader;

/** How a GDT load was set up: the GroMore loader its outcome is reported to. */
public final class LoaderConfig {
    public final GdtNativeLoader loader;

    public LoaderConfig(GdtNativeLoader loader) {
        this.loader = loader;
    }
}
