package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * A button background: the ripple in the given colours over the inset content, clipped to the
 * mask.
 */
public final class ButtonDrawableResult extends RippleDrawable {
    public ButtonDrawableResult(ColorStateList color, InsetDrawable content, GradientDrawable mask) {
        super(color, content, mask);
    }
}
