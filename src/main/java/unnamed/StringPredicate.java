package unnamed;

/**
 * Tests stored strings: whether one is empty, and whether two are equal.
 */
public interface StringPredicate {
    boolean isEmptyString(Object value);

    boolean isEqualString(Object first, Object second);
}
