package unnamed;

/**
 * Item of a SessionState's linked list.
 */
public class Node {
}
