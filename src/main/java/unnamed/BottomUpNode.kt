/*
 * Walks one directory in post-order. Its children are listed once, on the first call, and returned
 * one per call, then the directory itself is returned, then null.
 */
package unnamed

import java.io.File

/**
 * Yields the directory's children first, then the directory itself.
 */
class BottomUpNode(walker: FileIterator, dir: File) : DirectoryNode(walker, dir) {
    private var rootVisited = false
    private var listed = false
    private var children: Array<File>? = null
    private var childIndex = 0

    override fun nextFile(): File? {
        if (!listed) {
            listed = true
            children = listChildren()
        }
        val list = children
        // A null listing gives no children, so the first call returns the directory.
        if (list != null && childIndex < list.size) {
            return list[childIndex++]
        }
        if (!rootVisited) {
            rootVisited = true
            return file
        }
        return null
    }
}
