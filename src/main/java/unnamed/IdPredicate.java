package unnamed;

/**
 * Tests ids: whether one is valid, and whether two are the same.
 */
public interface IdPredicate {
    boolean test(Object value);

    boolean matches(Object first, Object second);
}
