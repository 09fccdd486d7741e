package unnamed;

import java.util.Map;

/**
 * This is a Map that also exposes the Map it wraps and a separate by-key lookup.
 */
public interface SharedMap extends Map, MapEntryMarker {
    Map getBackingMap();

    Object getByKey(Object obj);
}
