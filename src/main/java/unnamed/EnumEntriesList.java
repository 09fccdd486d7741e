/*
 * A read-only, random-access list view over an array of enum constants. It assumes each constant
 * sits at the index equal to its ordinal. Because of that, membership and index lookups check only
 * entries[ordinal], by identity and in constant time, instead of scanning the array.
 */
package unnamed;

import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntriesList extends ReadOnlyList<Enum<?>> implements EnumEntries<Enum<?>>, RandomAccess, Serializable {
    public final Enum<?>[] entries;

    public EnumEntriesList(Enum<?>[] entries) {
        super();
        this.entries = entries;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Enum) {
            Enum<?> element = (Enum<?>) obj;
            int ordinal = element.ordinal();
            Enum<?>[] entries = this.entries;
            // An out-of-range ordinal is rejected. So is a different object at that slot, such as
            // a constant of another enum type with the same ordinal.
            if (((ordinal < 0 || ordinal >= entries.length) ? null : entries[ordinal]) == element) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Enum<?> get(int index) {
        ListCompanion listCompanion = ReadOnlyList.Companion;
        Enum<?>[] entries = this.entries;
        int length = entries.length;
        listCompanion.getClass();
        // Throws for an index outside 0 to size-1 before the array is touched.
        ListCompanion.checkElementIndex(index, length);
        return entries[index];
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum<?> element = (Enum<?>) obj;
        int ordinal = element.ordinal();
        Enum<?>[] entries = this.entries;
        if (((ordinal < 0 || ordinal >= entries.length) ? null : entries[ordinal]) == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum<?> element = (Enum<?>) obj;
        int ordinal = element.ordinal();
        Enum<?>[] entries = this.entries;
        if (((ordinal < 0 || ordinal >= entries.length) ? null : entries[ordinal]) == element) {
            // Each constant occurs exactly once, at its ordinal, so the last index is the same as
            // the first.
            return ordinal;
        }
        return -1;
    }
}
