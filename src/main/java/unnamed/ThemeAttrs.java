/*
 * Carries only static integer arrays of attribute identifiers, one array per field name, with no
 * logic.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] styleAttrs = {2130903314, 2130903315, 2130903320, 2130903321, 2130903323, 2130903324, 2130903325, 2130903326, 2130903393};
    public static final int[] buttonAttrs = {2130903303, 2130903305, 2130903337, 2130903396};
    public static final int[] sliderAttrs = {2130903341, 2130903342, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347};
    public static final int[] dividerAttrs = {2130903351};
}
