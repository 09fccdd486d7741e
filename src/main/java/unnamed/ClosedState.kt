/*
 * A closed state carrying an optional cause; two instances are equal when their causes are equal,
 * null included.
 */
package unnamed

class ClosedState(@JvmField val cause: Throwable?) : StateBase() {
    public override fun equals(other: Any?): Boolean {
        return other is ClosedState && cause == other.cause
    }

    public override fun hashCode(): Int {
        return cause?.hashCode() ?: 0
    }

    public override fun toString(): String {
        return "Closed($cause)"
    }
}
