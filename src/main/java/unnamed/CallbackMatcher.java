package unnamed;

/**
 * Tells whether a value is of the kind the implementation handles.
 */
public interface CallbackMatcher {
    Boolean isEmptyOrString(Object value);
}
