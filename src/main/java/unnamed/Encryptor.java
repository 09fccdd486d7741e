package unnamed;

/**
 * Encrypts a request body.
 */
public interface Encryptor {
    byte[] encrypt(String body);
}
