package unnamed;

import android.util.SparseArray;

import java.util.function.Function;

/** A GDT native express ad as GroMore sees it; eventCallback receives its video events. */
public final class ExpressAdWrapper {
    public Function<SparseArray<Object>, Object> eventCallback;
}
