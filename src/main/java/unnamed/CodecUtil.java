/*
 * Reads and writes whole files as UTF-8 text, deletes files, converts between bytes and hex
 * through CommonUtils and logs warnings.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Text file and hex helpers. */
public final class CodecUtil {
    private CodecUtil() {
    }

    public static String readText(String path) throws IOException {
        return readFileText(new File(path));
    }

    public static String readFileText(File file) throws IOException {
        // Loads the whole file into memory; a missing file throws an IOException.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Creates the parent folder when needed. */
    public static void writeText(File file, String text, boolean append) throws IOException {
        File parent = file.getParentFile();
        // If the folder still cannot be made, opening the stream below throws
        // FileNotFoundException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // With append false the file is truncated first; the stream closes even if write throws.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static boolean delete(File file) {
        // A null file gives false, as does a file that is absent or cannot be removed.
        return file != null && file.delete();
    }

    /** Deletes the file at path once its content has been uploaded, so it is not sent again. */
    public static void handleUploaded(String path) {
        delete(new File(path));
    }

    /**
     * Gives the same output as bytesToHex.
     */
    public static String encodeToString(byte[] bytes) {
        return CommonUtils.bytesToHex(bytes);
    }

    public static String bytesToHex(byte[] bytes) {
        return CommonUtils.bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        return CommonUtils.hexToBytes(hex);
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }
}
