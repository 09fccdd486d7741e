package unnamed

import java.io.File

/**
 * Walk level of a single plain file: yields it once.
 */
class FileLeaf(file: File) : FileTreeNode(file) {
    private var visited = false

    override fun nextFile(): File? {
        if (visited) return null
        visited = true
        return file
    }
}
