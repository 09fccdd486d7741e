/*
 * Marker combining KProperty1 and KMutableProperty; it declares no members of its own.
 */
package unnamed;

import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty1;

public interface MutableKotlinProperty extends KProperty1, KMutableProperty {
}
