package unnamed

import java.io.File

/**
 * One level of a file walk: nextFile returns the files of this level in walk order, then null.
 */
abstract class FileTreeNode(val file: File) {
    abstract fun nextFile(): File?
}
