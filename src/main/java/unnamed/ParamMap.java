/*
 * A raw HashMap subclass that adds no members or behaviour.
 */
package unnamed;

import java.util.HashMap;

public final class ParamMap extends HashMap {
}
