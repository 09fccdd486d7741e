package unnamed;

/**
 * What DeviceIdManager.request sends with: the client's settings and the body encryptor.
 */
public final class HttpRequester {
    public final HttpConfig config;
    public final Encryptor encryptor;

    public HttpRequester(HttpConfig config, Encryptor encryptor) {
        this.config = config;
        this.encryptor = encryptor;
    }
}
