/*
 * Comparator over Comparable values with two shared instances: mode 0 orders by c1.compareTo(c2),
 * any other mode swaps the operands for the opposite order, and reversed() returns the other
 * shared instance.
 */
package unnamed;

import java.util.Comparator;

public final class OrderComparator implements Comparator {

    public static final OrderComparator NATURAL = new OrderComparator(0);
    public static final OrderComparator REVERSE = new OrderComparator(1);
    public final int mode;

    public OrderComparator(int mode) {
        this.mode = mode;
    }

    public final int compare(Object o1, Object o2) {
        switch (mode) {
            case 0: {
                Comparable c1 = (Comparable) o1;
                Comparable c2 = (Comparable) o2;
                // The getClass() calls make a null element throw NullPointerException before
                // compareTo runs, in both modes.
                c1.getClass();
                c2.getClass();
                return c1.compareTo(c2);
            }
            default: {
                Comparable c1 = (Comparable) o1;
                Comparable c2 = (Comparable) o2;
                c1.getClass();
                c2.getClass();
                return c2.compareTo(c1);
            }
        }

    }

    public final Comparator reversed() {
        switch (mode) {
            case 0: {
                return REVERSE;
            }
            default: {
                return NATURAL;
            }
        }
    }
}
