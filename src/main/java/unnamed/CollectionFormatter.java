/*
 * Joins two strings; a null operand becomes the text null.
 */
package unnamed;

public final class CollectionFormatter {
    public static String concat(String first, String second) {
        return first + second;
    }
}
