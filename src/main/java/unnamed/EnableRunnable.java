/*
 * Defers a call to FeatureSwitch.setEnabled, with the flag fixed at construction, until the
 * runnable runs.
 */
package unnamed;

public final class EnableRunnable implements Runnable {
    public final boolean enabled;

    public EnableRunnable(boolean enabled) {
        this.enabled = enabled;
    }

    @Override 
    public final void run() {
        FeatureSwitch.setEnabled(this.enabled);
    }
}
