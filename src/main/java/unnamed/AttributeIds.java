/*
 * Holds groups of resource attribute ids as int arrays. An index into an array selects one
 * attribute, so reordering or inserting entries changes what every later index refers to.
 */
package unnamed;

public abstract class AttributeIds {
    public static final int[] attrsPrimary = {2130903119, 2130903120, 2130903122, 2130903123};
    public static final int[] attrsSecondary = {2130903118};
    public static final int[] attrsBorder = {16843017, 16843264, 2130903499};
    public static final int[] attrsFrame = {16843191, 16843192, 16843193, 16843194, 2130903112, 2130903113, 2130903263, 2130903530, 2130903532, 2130903533, 2130903534, 2130903537, 2130903538, 2130903956, 2130904023, 2130904024};
    public static final int[] attrsTertiary = {2130903121};
    public static final int[] attrsLayout = {16843039, 2130903432, 2130903835};
    public static final int[] attrsShadow = {16842804, 2130903436, 2130903437};
}
