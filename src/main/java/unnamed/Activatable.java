/*
 * Exposes a ChildNode delegate and reports whether the implementer is currently active.
 */
package unnamed;

public interface Activatable {
    ChildNode getDelegate();

    boolean isActive();
}
