package unnamed;

/**
 * Whoever an action is run for.
 */
public interface Owner {
}
