/*
 * Holds a root file, a walk direction and a visitor for a file walk. iterator hands this object to
 * a new FileIterator on each call, so the sequence can be iterated more than once.
 */
package unnamed;

import java.io.File;
import java.util.Iterator;

import kotlin.io.FileWalkDirection;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

public final class FileSequence implements Sequence<File> {
    public final File root;

    public final FileWalkDirection direction;

    public final Function2 visitor;

    @Override
    public final Iterator<File> iterator() {
        return new FileIterator(this);
    }

    public FileSequence(File root, FileWalkDirection direction, Function2 visitor) {
        this.root = root;
        this.direction = direction;
        this.visitor = visitor;
    }
}
