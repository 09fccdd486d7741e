/*
 * Fetches the single sun.misc.Unsafe instance once, by reflection at class initialization, and
 * turns a declared field into the offset that compare-and-swap calls take.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * The platform's sun.misc.Unsafe instance, for field-offset compare-and-swap.
 */
public final class UnsafeAccess {
    public static final Unsafe unsafe;

    static {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            unsafe = (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private UnsafeAccess() {
    }

    /**
     * Finds only fields declared on owner itself, not inherited ones; a missing name is rethrown
     * as ExceptionInInitializerError.
     */
    static long offsetOf(Class<?> owner, String name) {
        try {
            return unsafe.objectFieldOffset(owner.getDeclaredField(name));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
