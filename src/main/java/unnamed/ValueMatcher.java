/*
 * Interface only; implementations decide how values match, print, are accepted and resolved.
 */
package unnamed;

public interface ValueMatcher {
    boolean isMatch(Object value);

    String toText();

    boolean matches(Object first, Object second);

    void accept(Object value);

    String resolve(Object first, Object second, KeyValueStore visitor);
}
