/*
 * Wraps a JobNode and prints it as "Removed[" plus the node's own text plus "]".
 */
package unnamed;

public final class RemovedNode {
    public final JobNode node;

    public RemovedNode(JobNode jobNode) {
        this.node = jobNode;
    }

    @Override
    public final String toString() {
        return "Removed[" + node + "]";
    }
}
