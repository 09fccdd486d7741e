/*
 * Encodes the text as UTF-8 into the inherited bytes, sets tag 1 and records the byte length.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Utf8Encoder extends EncodedValue {
    public final String text;
    public Utf8Encoder(String text) {
        this.text = text;
    }
    @Override
    public final void encode() throws UnsupportedEncodingException {
        this.tag = 1;
        this.bytes = text.getBytes("UTF-8");
        // The byte cast keeps only the low 8 bits: 200 bytes stores -56.
        this.length = ((byte) (this.bytes.length));
    }
}
