package unnamed;

import java.io.File;
import java.util.Iterator;

import kotlin.jvm.functions.Function2;

public final class FileSequence implements e20 {
    public final File root;

    public final ce direction;

    public final Function2 visitor;

    @Override
    public final Iterator<File> iterator() {
        // Each call starts a new walker over this root, direction and visitor.
        return new FileTreeWalker(this);
    }

    public FileSequence(File root, ce direction, kotlin.io.c visitor) {
        this.root = root;
        this.direction = direction;
        this.visitor = visitor;
    }
}
