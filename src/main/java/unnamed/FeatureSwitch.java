package unnamed;

/**
 * Process-wide on/off switch of the short-drama feature.
 */
public final class FeatureSwitch {
    public static volatile boolean enabled;

    private FeatureSwitch() {
    }

    public static void setEnabled(boolean enabled) {
        FeatureSwitch.enabled = enabled;
    }
}
