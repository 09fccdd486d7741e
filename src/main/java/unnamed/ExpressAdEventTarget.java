package unnamed;

import android.util.SparseArray;

import java.util.function.Function;

/** A GDT express ad whose exposure goes to eventCallback and whose click it handles itself. */
public abstract class ExpressAdEventTarget {
    public Function<SparseArray<Object>, Object> eventCallback;

    public abstract void handleClick();
}
