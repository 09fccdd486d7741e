package unnamed

import java.io.File
import java.util.ArrayDeque

/**
 * Walks the tree depth-first with an explicit stack of nodes, so directory depth does not grow the
 * call stack.
 */
class FileIterator(
    val sequence: FileSequence
) : StatefulIterator<File?>() {
    val stack: ArrayDeque<FileTreeNode> = ArrayDeque<FileTreeNode>()

    init {
        val rootFile: File = this.sequence.root

        // A plain-file root is yielded once. A root that is neither a file nor a directory yields
        // nothing.
        if (rootFile.isDirectory()) {
            this.stack.push(this.createWalker(rootFile))
        } else if (rootFile.isFile()) {
            this.stack.push(FileLeaf(rootFile))
        } else {
            // Nothing to walk: the iteration is done
            this.state = 2
        }
    }

    /**
     * Creates a walker, specific to the direction of the walked sequence.
     */
    fun createWalker(root: File): DirectoryNode {
        // Every directory pushed during the walk uses the same direction as the root.
        return when (this.sequence.direction) {
            FileWalkDirection.TOP_DOWN ->
                TopDownNode(this, root)


            FileWalkDirection.BOTTOM_UP ->
                BottomUpNode(this, root)

        }
    }

    override fun computeNext() {
        val file = this.gotoNext()

        if (file != null) {
            // The next value is ready
            this.nextValue = file
            this.state = 1
        } else {
            // No more files: the iteration is done
            this.state = 2
        }
    }

    private fun gotoNext(): File? {
        // Take next element from the top of the stack or return `null`,
        // if stack is empty.
        while (true) {
            val topNode = this.stack.peek() ?: return null


            // Get next file from the top level directory
            val nextFile: File? = topNode.nextFile()

            // Popping exposes the parent node, which carries on from the entry after this
            // directory.
            if (nextFile == null) {
                // Directory is exhausted
                this.stack.pop()
            } else if ((nextFile == topNode.file)
                || !nextFile.isDirectory()
            ) {
                // Fast check: (nextFile == topNode.file) means that we need to visit this entry again,
                // it is a directory at the beginning (TOP_DOWN) or at the end (BOTTOM_UP),
                // Another check is that `nextFile` not a directory, so there is no need to go deeper
                return nextFile
            } else if (this.stack.size >= Int.MAX_VALUE) {
                // Limit of FILE tree depth is reached.
                // It is safer to continue walking just files
                return nextFile
            } else {
                // The file is directory (guaranteed above), go deeper into it
                this.stack.push(this.createWalker(nextFile))
            }
        }
    }
}
