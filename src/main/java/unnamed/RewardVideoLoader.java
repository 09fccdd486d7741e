package unnamed;

import android.util.SparseArray;

import java.util.function.Function;

/** A GDT reward video load: GroMore's bridge that its events go to. */
public final class RewardVideoLoader {
    public Function<SparseArray<Object>, Object> bridge;
}
