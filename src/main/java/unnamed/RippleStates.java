package unnamed;

/**
 * Drawable state sets of a button's ripple: its colour is taken for pressed-while-selected and
 * for pressed, and shown for selected and for every other state.
 */
public final class RippleStates {
    public static final int[] firstColorStates = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] secondColorStates = {android.R.attr.state_pressed};
    public static final int[] firstStateSpec = {android.R.attr.state_selected};

    private RippleStates() {
    }
}
