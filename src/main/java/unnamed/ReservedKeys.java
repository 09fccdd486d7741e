/*
 * Holds the four country and geo key names, built once at class load and wrapped read-only, so add
 * or remove on the set throws.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class ReservedKeys {
    public static final Set RESERVED_KEYS;

    static {
        HashSet keys = new SizedHashSet(16);
        keys.add("ser_country");
        keys.add("reg_country");
        keys.add("issue_country");
        keys.add("geo_ip");
        RESERVED_KEYS = Collections.unmodifiableSet(keys);
    }
}
