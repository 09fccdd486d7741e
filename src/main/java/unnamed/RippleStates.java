package unnamed;

/**
 * Drawable state sets of a button's ripple: its colour is taken for pressed-while-selected and
 * for pressed, and shown for selected and for every other state.
 */
public final class RippleStates {
    public static final int[] selectedPressedStates = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] pressedStates = {android.R.attr.state_pressed};
    public static final int[] selectedStates = {android.R.attr.state_selected};

    private RippleStates() {
    }
}
