package unnamed;

import java.util.HashSet;

/** A HashSet sized for the expected number of elements. */
public final class SizedHashSet<E> extends HashSet<E> {
    public SizedHashSet(int expectedSize) {
        super(expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1));
    }
}
