package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * A value encoded as tag, length and bytes.
 */
public abstract class EncodedValue {
    public int tag;
    public int length;
    public byte[] bytes;

    public abstract void encode() throws UnsupportedEncodingException;
}
