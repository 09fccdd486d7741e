/*
 * Wraps an Okio sink so that IO errors are handed to errorHandler instead of thrown. After the
 * first failure, flush and close do nothing and writes discard their bytes, so the handler runs at
 * most once.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public final class SafeSink extends ForwardingSink {
    public boolean failed;
    public final Function1 errorHandler;

    public SafeSink(Sink delegate, Function1 errorHandler) {
        super(delegate);
        this.errorHandler = errorHandler;
    }

    @Override
    public final void close() {
        if (failed) {
            return;
        }
        try {
            super.close();
        } catch (IOException e) {
            // The flag is set before the handler runs, so any sink call made from inside the
            // handler is already a no-op.
            failed = true;
            errorHandler.invoke(e);
        }
    }

    @Override
    public final void flush() {
        if (failed) {
            return;
        }
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            errorHandler.invoke(e);
        }
    }

    @Override
    public final void write(Buffer source, long byteCount) throws EOFException {
        if (failed) {
            // Skipping still consumes byteCount from the source, so the caller sees its data as
            // taken; skip throws EOFException if the buffer holds fewer bytes.
            source.skip(byteCount);
        } else {
            try {
                super.write(source, byteCount);
            } catch (IOException e) {
                failed = true;
                errorHandler.invoke(e);
            }
        }
    }
}
