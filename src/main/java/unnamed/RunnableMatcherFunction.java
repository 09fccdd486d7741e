package unnamed;

/**
 * Tells whether a queued item carries the given runnable.
 */
public interface RunnableMatcherFunction {
    boolean matches(Object item, Runnable runnable);
}
