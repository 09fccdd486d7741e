/*
 * Six constants naming empty and non-empty arrays and objects, a dangling key, and null.
 */
package unnamed;

public enum JsonToken {
    EMPTY_ARRAY,
    NONEMPTY_ARRAY,
    EMPTY_OBJECT,
    DANGLING_KEY,
    NONEMPTY_OBJECT,
    NULL
}
