/*
 * Static helpers that each apply one ICU number formatter setting to a localized formatter and
 * return the resulting settings: either a unit width (short, ISO code, narrow or full name) or
 * half-up rounding.
 */
package unnamed;

import android.icu.number.LocalizedNumberFormatter;
import android.icu.number.NumberFormatter;
import android.icu.number.NumberFormatterSettings;

import java.math.RoundingMode;

public abstract class NumberFormatHelper {
    /**
     * ICU formatters are immutable, so formatter is left unchanged and the caller must keep the
     * returned value.
     */
    public static NumberFormatterSettings shortUnit(LocalizedNumberFormatter formatter) {
        return formatter.unitWidth(NumberFormatter.UnitWidth.SHORT);
    }

    public static NumberFormatterSettings halfUpRounding(LocalizedNumberFormatter formatter) {
        return formatter.roundingMode(RoundingMode.HALF_UP);
    }

    public static NumberFormatterSettings isoCodeUnit(LocalizedNumberFormatter formatter) {
        return formatter.unitWidth(NumberFormatter.UnitWidth.ISO_CODE);
    }

    public static NumberFormatterSettings narrowUnit(LocalizedNumberFormatter formatter) {
        return formatter.unitWidth(NumberFormatter.UnitWidth.NARROW);
    }

    public static NumberFormatterSettings fullNameUnit(LocalizedNumberFormatter formatter) {
        return formatter.unitWidth(NumberFormatter.UnitWidth.FULL_NAME);
    }
}
