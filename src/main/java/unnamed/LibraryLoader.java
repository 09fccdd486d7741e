package unnamed;

import android.util.Log;

import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Native library lookup: as a logger it writes the search steps when verbose; as a result it holds
 * the open APK and the library's entry in it.
 */
public final class LibraryLoader {
    public final int kind;
    public final boolean verbose;
    public ZipFile zipFile;
    public ZipEntry zipEntry;

    public LibraryLoader(int kind, boolean verbose) {
        this.kind = kind;
        this.verbose = verbose;
    }

    public void log(String format, Object... args) {
        if (verbose) {
            Log.d("LibraryLoader", String.format(Locale.US, format, args));
        }
    }
}
