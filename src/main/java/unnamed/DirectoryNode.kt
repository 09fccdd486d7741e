package unnamed

import java.io.File
import java.io.IOException

/**
 * Walk level of a directory; a directory that cannot be listed is reported to the walk's visitor.
 */
abstract class DirectoryNode(val walker: FileIterator, dir: File) : FileTreeNode(dir) {
    fun listChildren(): Array<File>? {
        val children = file.listFiles()
        if (children == null) {
            @Suppress("UNCHECKED_CAST")
            (walker.sequence.visitor as ((File, IOException) -> Unit)?)
                ?.invoke(file, AccessDeniedException(file, null, "Cannot list files in a directory"))
        }
        return children
    }
}
