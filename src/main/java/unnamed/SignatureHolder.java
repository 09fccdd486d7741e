package unnamed;

import java.util.Arrays;

/**
 * A package's signing certificate, comparable with the trusted CertData entries: the hash covers
 * its first 25 bytes, the comparison the whole certificate.
 */
public final class SignatureHolder extends CertData {
    public final byte[] certBytes;

    public SignatureHolder(byte[] certBytes) {
        super(Arrays.copyOfRange(certBytes, 0, 25));
        this.certBytes = certBytes;
    }

    @Override
    public byte[] getCertBytes() {
        return certBytes;
    }
}
