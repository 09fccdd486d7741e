/*
 * Registers three nested SPI classes under the provider name AndroidKeyStore, so JCA lookups for
 * that provider's KeyStore, EC KeyPairGenerator and EC KeyFactory resolve to Store, Generator and
 * Factory. Generator files each new private key, with a leaf-then-root certificate chain, in the
 * static map KEYS under the spec's alias. Store reads that map back, and Factory scans it to
 * answer KeyInfo. An alias exists only after a key has been generated for it, and the map lasts
 * for the life of the JVM, shared by every KeyStore instance.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.KeySpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.security.auth.x500.X500Principal;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.x509.X509V3CertificateGenerator;

/**
 * The device's key store, played by the tests and the start (Robolectric has no AndroidKeyStore): a hardware-backed
 * device whose EC keys are kept in memory by alias, each with an attestation chain (leaf for the key, carrying the
 * spec's attestation challenge in the key description extension, issued by a device attestation root), and whose
 * KeyFactory answers KeyInfo inside secure hardware.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Keyed by keystore alias; generating again under an alias replaces its entry, and nothing
     * here clears the map, so keys outlive a single test.
     */
    static final Map<String, KeyStore.PrivateKeyEntry> KEYS = new ConcurrentHashMap<>();
    private static final String ROOT_NAME = "CN=Device Attestation Root";
    /**
     * Static initializers run in textual order, so ROOT exists before ROOT_CERT, which
     * certificate() signs with ROOT's private key.
     */
    private static final KeyPair ROOT = ecPair(new ECGenParameterSpec("secp256r1"));
    /**
     * Issuer and subject are both ROOT_NAME and it is signed with its own key pair, so this
     * self-signed certificate ends every chain.
     */
    private static final X509Certificate ROOT_CERT = certificate(ROOT_NAME, ROOT.getPublic(), null);

    public DeviceKeyStore() {
        super("AndroidKeyStore", "1", "in-memory key store for tests");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.EC", Generator.class.getName());
        put("KeyFactory.EC", Factory.class.getName());
    }

    /**
     * Wraps checked security failures in IllegalStateException so static initializers and SPI
     * methods need not declare them.
     */
    private static KeyPair ecPair(AlgorithmParameterSpec params) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(params);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A certificate for key issued by the root; with a challenge it carries the key description extension. */
    private static X509Certificate certificate(String subject, PublicKey key, byte[] challenge) {
        try {
            X509V3CertificateGenerator generator = new X509V3CertificateGenerator();
            generator.setSerialNumber(BigInteger.valueOf(System.nanoTime()));
            generator.setIssuerDN(new X500Principal(ROOT_NAME));
            generator.setSubjectDN(new X500Principal(subject));
            // Validity runs from one day (86,400,000 ms) before creation to 365 days after; the L
            // suffix keeps 365 * 86_400_000 in long arithmetic, since the product, 31,536,000,000,
            // is beyond the int range.
            generator.setNotBefore(new Date(System.currentTimeMillis() - 86_400_000L));
            generator.setNotAfter(new Date(System.currentTimeMillis() + 365 * 86_400_000L));
            generator.setPublicKey(key);
            generator.setSignatureAlgorithm("SHA256withECDSA");
            if (challenge != null) {
                // The non-critical extension's sequence puts the challenge fifth, after four fixed
                // integer and enumerated values, and follows it with an empty octet string and two
                // empty sequences.
                generator.addExtension("1.3.6.1.4.1.11129.2.1.17", false, new DERSequence(new ASN1Encodable[] {
                    new ASN1Integer(3), new ASN1Enumerated(1), new ASN1Integer(4), new ASN1Enumerated(1),
                    new DEROctetString(challenge), new DEROctetString(new byte[0]), new DERSequence(), new DERSequence()}));
            }
            // Every certificate, the root's included, is signed with the root private key, which
            // is what links each leaf to ROOT_CERT.
            return generator.generate(ROOT.getPrivate());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Must be initialized with a KeyGenParameterSpec before generateKeyPair; another parameter
     * type fails the cast, and generating first dereferences a null spec.
     */
    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException();
        }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
        }

        @Override public KeyPair generateKeyPair() {
            // The curve comes from the spec's algorithm parameter spec, passed unchanged to
            // ecPair.
            KeyPair pair = ecPair(spec.getAlgorithmParameterSpec());
            // A null attestation challenge yields a leaf without the key description extension.
            X509Certificate leaf = certificate("CN=Android Keystore Key", pair.getPublic(), spec.getAttestationChallenge());
            // The chain is stored leaf first, then root, so getCertificate on this entry returns
            // the leaf.
            KEYS.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[] {leaf, ROOT_CERT}));
            return pair;
        }
    }

    public static final class Factory extends KeyFactorySpi {
        /**
         * Finds the alias by a linear scan that compares the given key with each stored private
         * key via equals. It reports the key as a 256-bit generated signing key inside secure
         * hardware at the trusted-environment level with unrestricted usage, whatever curve was
         * used. keySpec.cast throws ClassCastException for any class but KeyInfo.
         */
        @Override protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec) {
            for (Map.Entry<String, KeyStore.PrivateKeyEntry> entry : KEYS.entrySet()) {
                if (entry.getValue().getPrivateKey().equals(key)) {
                    return keySpec.cast(new KeyInfo(entry.getKey(), true, KeyProperties.ORIGIN_GENERATED, 256, null, null, null,
                            KeyProperties.PURPOSE_SIGN, null, null, null, null, false, 0, 0, false, false, false, false, false, false,
                            KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT, KeyProperties.UNRESTRICTED_USAGE_COUNT));
                }
            }
            throw new IllegalArgumentException("not a key of this store");
        }

        /**
         * Only the KeyInfo query is served; building or translating keys is refused.
         */
        @Override protected PublicKey engineGeneratePublic(KeySpec keySpec) { throw new UnsupportedOperationException(); }
        @Override protected PrivateKey engineGeneratePrivate(KeySpec keySpec) { throw new UnsupportedOperationException(); }
        @Override protected Key engineTranslateKey(Key key) { throw new UnsupportedOperationException(); }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * Each lookup returns null for an unknown alias, and the password is ignored.
         */
        @Override public Key engineGetKey(String alias, char[] password) {
            KeyStore.PrivateKeyEntry entry = KEYS.get(alias);
            return entry == null ? null : entry.getPrivateKey();
        }

        @Override public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry entry = KEYS.get(alias);
            return entry == null ? null : entry.getCertificate();
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry entry = KEYS.get(alias);
            return entry == null ? null : entry.getCertificateChain();
        }

        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public int engineSize() { return KEYS.size(); }
        /**
         * Loading reads nothing, since the contents are whatever KEYS holds; a fresh KeyStore
         * instance therefore sees keys generated earlier.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {}
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Entries arrive only through Generator; direct writes and saving are refused.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }
        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
