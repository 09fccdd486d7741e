/*
 * Extends Map with access to a backing map and a lookup by key.
 */
package unnamed;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface SharedMap extends Map, KMappedMarker {
    Map getBackingMap();

    Object getByKey(Object key);
}
