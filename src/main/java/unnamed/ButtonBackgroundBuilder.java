/*
 * Builds a rounded MaterialButton background from the public fields, which must be set before
 * buildDrawable runs. The fill and stroke GradientDrawables share one corner radius, are stacked
 * in a LayerDrawable with the stroke on top, and are wrapped in an InsetDrawable. A third, white
 * rounded shape is returned beside it, with a two-entry ColorStateList derived from rippleColor.
 * applyTint reapplies backgroundTint and tintMode to the current fill, so it can be called again
 * after either field changes.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.button.MaterialButton;

public final class ButtonBackgroundBuilder {
    public GradientDrawable fillDrawable;
    public GradientDrawable rippleDrawable;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    public GradientDrawable strokeDrawable;
    public ColorStateList backgroundTint;
    public ColorStateList strokeColor;
    public int cornerRadius;
    public int strokeWidth;
    public boolean dirty;
    public final Paint paint;
    public final MaterialButton owner;

    public ButtonBackgroundBuilder(MaterialButton owner) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Rect();
        new RectF();
        this.dirty = false;
        this.owner = owner;
    }

    /**
     * Each call replaces fillDrawable, strokeDrawable and rippleDrawable with new instances, so
     * later applyTint calls reach only the most recent fill.
     */
    public final ButtonDrawableResult buildDrawable() {
        this.fillDrawable = new GradientDrawable();
        // The fill is opaque white so that the tint list set in applyTint decides its visible
        // colour.
        this.fillDrawable.setCornerRadius((float)this.cornerRadius + 1.0E-5F);
        this.fillDrawable.setColor(Color.WHITE);
        this.applyTint();
        this.strokeDrawable = new GradientDrawable();
        this.strokeDrawable.setCornerRadius((float)this.cornerRadius + 1.0E-5F);
        // The stroke layer has a transparent interior, so only its outline draws over the fill.
        this.strokeDrawable.setColor(Color.TRANSPARENT);
        this.strokeDrawable.setStroke(this.strokeWidth, this.strokeColor);
        InsetDrawable insetDrawable = new InsetDrawable(new LayerDrawable(new Drawable[]{this.fillDrawable, this.strokeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        this.rippleDrawable = new GradientDrawable();
        this.rippleDrawable.setCornerRadius((float)this.cornerRadius + 1.0E-5F);
        this.rippleDrawable.setColor(Color.WHITE);
        ColorStateList ripple = this.rippleColor;
        int firstColor;
        // Without a rippleColor, both ripple entries end as 0, which is fully transparent.
        if (ripple != null) {
            int defaultColor = ripple.getDefaultColor();
            firstColor = ripple.getColorForState(RippleStates.selectedPressedStates, defaultColor);
        } else {
            firstColor = 0;
        }

        // Alpha is doubled and capped: alpha 64 becomes 128, while 160 would become 320 and is
        // clamped to 255.
        firstColor = ColorUtils.setAlphaComponent(firstColor, Math.min(Color.alpha(firstColor) * 2, 255));
        int secondColor = 0;
        if (ripple != null) {
            int defaultColor = ripple.getDefaultColor();
            secondColor = ripple.getColorForState(RippleStates.pressedStates, defaultColor);
        }

        // StateSet.NOTHING matches every state, so it must stay last or it would hide
        // selectedStates.
        ColorStateList colors = new ColorStateList(new int[][]{RippleStates.selectedStates, StateSet.NOTHING}, new int[]{firstColor, ColorUtils.setAlphaComponent(secondColor, Math.min(Color.alpha(secondColor) * 2, 255))});
        return new ButtonDrawableResult(colors, insetDrawable, this.rippleDrawable);
    }

    /**
     * Does nothing before the first buildDrawable; a null tintMode leaves the drawable's existing
     * mode in place.
     */
    public final void applyTint() {
        GradientDrawable fill = this.fillDrawable;
        if (fill != null) {
            DrawableCompat.setTintList(fill, this.backgroundTint);
            PorterDuff.Mode mode = this.tintMode;
            if (mode != null) {
                DrawableCompat.setTintMode(this.fillDrawable, mode);
            }
        }

    }
}
