/*
 * Keeps a flag entry when the stored mask's bits under the entry's mask equal the entry's value,
 * e.g. mask 6, entry mask 4 and value 4 give true.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class MaskPredicate implements Function1 {
    public final int mask;

    public MaskPredicate(int mask) {
        this.mask = mask;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object o) {
        EnumFlag entry = (EnumFlag) o;
        int entryMask = entry.getMask();
        return (this.mask & entryMask) == entry.getValue();
    }
}
