/*
 * Holds two unrelated parts: static helpers that each assemble a message and always throw, and an
 * instance that serves both as a token-config callback and as a factory that picks a ConfigHandler
 * by kind. The helpers are declared void but never return normally. getNewTokenApiConfig ignores
 * kind, and createHandler reads kind only to choose the handler class.
 */
package unnamed;

import android.content.Context;

import com.bytedance.sdk.commonsdk.api.IGetNewTokenApiConfigCallback;
import com.bytedance.sdk.djx.net.api.TokenApiConfig;
import com.bytedance.sdk.djx.net.token.TokenApiConfigUtils;
import com.kwad.sdk.pngencrypt.PngjException;

import java.io.IOException;
import java.util.NoSuchElementException;

public final class ThrowingTokenCallback implements IGetNewTokenApiConfigCallback {
    public final int kind;

    public ThrowingTokenCallback(int kind) {
        this.kind = kind;
    }

    /**
     * The message is prefix, first, " and ", second: (3, "Invalid range ", 7) gives "Invalid range
     * 3 and 7". The prefix is the middle parameter but comes first in the text.
     */
    public static void throwIllegalArgumentWithAnd(Object first, String prefix, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(" and ");
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    /**
     * No separator is inserted: ("a", "Bad ", "b") gives "Bad ab".
     */
    public static void throwIllegalStateConcat(Object first, String prefix, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    /**
     * contentLength is reported before streamLength, although the parameters come in the other
     * order: (10, 12L) gives "Content-Length (12) and stream length (10) disagree".
     */
    public static void throwContentLengthMismatch(int streamLength, long contentLength) throws IOException {
        StringBuilder builder = new StringBuilder();
        builder.append("Content-Length (");
        builder.append(contentLength);
        builder.append(") and stream length (");
        builder.append(streamLength);
        builder.append(") disagree");
        throw new IOException(builder.toString());
    }

    /**
     * The int is appended in decimal after the prefix: (42, "Bad code ") gives "Bad code 42".
     */
    public static void throwIllegalStateWithInt(int value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    /**
     * Appends to the caller's builder, and so changes it, before throwing.
     */
    public static void throwIndexOutOfBounds(int index, StringBuilder builder) {
        builder.append(index);
        String message = builder.toString();
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIllegalArgument(Object message) {
        // A null message throws NullPointerException from toString instead of
        // IllegalArgumentException.
        throw new IllegalArgumentException(message.toString());
    }

    public static void throwIOException(Object first, Object second) throws IOException {
        // String concatenation prints null arguments as "null", so (null, 5) gives "null5".
        throw new IOException("" + first + second);
    }

    /**
     * cause is kept as the exception's cause, so its stack trace is chained.
     */
    public static void throwIllegalStateWithCause(Object first, Object second, Object third, Throwable cause) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        String message = builder.toString();
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalStateAppend(Object value, String prefix) {
        throw new IllegalStateException((new StringBuilder(prefix)).append(value).toString());
    }

    /**
     * NumberFormatException is a subclass of IllegalArgumentException, so callers that catch the
     * latter also catch this.
     */
    public static void throwNumberFormat(Object first, String prefix, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new NumberFormatException(message);
    }

    public static void throwPngj(String message) {
        // The message is passed to PngjException unchanged.
        throw new PngjException(message);
    }

    /**
     * The float is appended in Java's float format, so 1.5f adds "1.5" and NaN adds "NaN".
     */
    public static void throwIllegalArgumentFloat(String prefix, float value) {
        throw new IllegalArgumentException((new StringBuilder(prefix)).append(value).toString());
    }

    /**
     * Builds prefix, first, separator, second, then charCode cast to char: ("Bad ", 1, 2, 41,
     * "..") gives "Bad 1..2)".
     */
    public static void throwIllegalArgumentChar(String prefix, int first, int second, int charCode, Object separator) {
        StringBuilder builder = new StringBuilder(prefix).append(first).append(separator).append(second);
        throw new IllegalArgumentException(builder.append((char) charCode).toString());
    }

    public static void throwIllegalStateThree(String prefix, Object first, Object second, Object third) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        throw new IllegalStateException(builder.toString());
    }

    /**
     * The four values are appended after the prefix with no separators.
     */
    public static void throwIllegalStateFour(String prefix, Object first, Object second, Object third, Object fourth) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        throw new IllegalStateException(builder.toString());
    }

    /**
     * As in throwIndexOutOfBounds, the caller's builder receives both values before the throw.
     */
    public static void throwIllegalStateBuilder(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwRuntime(Object first, Object second) {
        throw new RuntimeException("" + first + second);
    }

    public static void throwIllegalStateSimple(Object value, String prefix) {
        throw new IllegalStateException((new StringBuilder(prefix)).append(value).toString());
    }

    public static void throwIllegalArgumentPair(Object first, String prefix, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwIllegalArgumentFour(String prefix, Object first, Object second, Object third, Object fourth) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void throwIllegalStateTwo(Object value, String prefix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        String message = builder.toString();
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgumentTriple(Object first, String prefix, Object second) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(first);
        builder.append(second);
        String message = builder.toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwPngjWithPrefix(Object value, String prefix) {
        throw new PngjException((new StringBuilder(prefix)).append(value).toString());
    }

    public static void throwNoSuchElementWith(Object first, String prefix, Object second) {
        // prefix, first and second are joined with no separators: ("Missing ", "key", "!") gives
        // "Missing key!".
        throw new NoSuchElementException((new StringBuilder(prefix)).append(first).append(second).toString());
    }

    public static void throwIllegalArgumentDot(Object value, String prefix) {
        // Adds a trailing period: (5, "Bad size ") gives "Bad size 5.".
        throw new IllegalArgumentException((new StringBuilder(prefix)).append(value).append('.').toString());
    }

    /**
     * Only kind 7 gives a PayChannelState; every other kind gets a DefaultConfigHandler.
     */
    public ConfigHandler createHandler(Context context, BackupOptions options) {
        // kind is fixed in the constructor, so one instance always yields the same handler class,
        // and each call constructs a new handler.
        ConfigHandler handler;
        switch(this.kind) {
            case 7:
                handler = new PayChannelState(context, options);
                break;
            default:
                handler = new DefaultConfigHandler(context, options);
        }

        return handler;
    }

    @Override
    public TokenApiConfig getNewTokenApiConfig() {
        // Delegates every call to TokenApiConfigUtils.buildTokenApiConfig; nothing is cached here.
        return TokenApiConfigUtils.buildTokenApiConfig();
    }
}
