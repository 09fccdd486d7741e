/*
 * Returns the directory itself first, then its children one per call, and null after the last one.
 */
package unnamed

import java.io.File

/**
 * Yields the directory itself first, then its children.
 */
class TopDownNode(walker: FileIterator, dir: File) : DirectoryNode(walker, dir) {
    private var rootVisited = false
    private var children: Array<File>? = null
    private var childIndex = 0

    override fun nextFile(): File? {
        if (!rootVisited) {
            rootVisited = true
            return file
        }
        if (children == null) {
            // On a null listing, children stays unset and this call returns null, so the next call
            // lists the children again.
            children = listChildren() ?: return null
        }
        val list = children!!
        return if (childIndex < list.size) list[childIndex++] else null
    }
}
