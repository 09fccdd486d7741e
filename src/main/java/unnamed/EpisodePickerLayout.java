/*
 * Sets the row's alpha to 0.7 while pressed and back to 1 when released, after the normal
 * pressed-state handling.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The episode picker row; dims while pressed.
 */
public final class EpisodePickerLayout extends LinearLayout {
    public EpisodePickerLayout(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.7f : 1f);
    }
}
