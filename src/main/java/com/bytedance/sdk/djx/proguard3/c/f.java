package com.bytedance.sdk.djx.proguard3.c;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

/**
 * Type helpers of the RPC layer.
 */
public final class f {
    private f() {
    }

    /** The type a value of the given type is read as: a wildcard's upper bound, else the type. */
    public static Type b(Type type) {
        if (type instanceof WildcardType) {
            return ((WildcardType) type).getUpperBounds()[0];
        }
        return type;
    }
}
