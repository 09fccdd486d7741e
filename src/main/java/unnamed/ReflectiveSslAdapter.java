/*
 * An OpenSslSocketAdapter variant that matches socket factories by a given class and pulls the
 * trust manager out of their fields by name. It reads the factory's sslParameters field, typed as
 * paramsClass, then tries its x509TrustManager field and falls back to trustManager.
 */
package unnamed;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.Util;

public final class ReflectiveSslAdapter extends OpenSslSocketAdapter {
    public final Class<?> factoryClass;
    public final Class<?> paramsClass;

    public ReflectiveSslAdapter(Class<?> socketClass, Class<?> factoryClass, Class<?> paramsClass) throws NoSuchMethodException {
        // Any NoSuchMethodException from the superclass constructor propagates to the caller.
        super(socketClass);
        this.factoryClass = factoryClass;
        this.paramsClass = paramsClass;
    }

    @Override
    public final boolean matchesSocketFactory(SSLSocketFactory factory) {
        return this.factoryClass.isInstance(factory);
    }

    @Override
    public final X509TrustManager trustManager(SSLSocketFactory factory) throws IllegalAccessException {
        Object params = Util.readFieldOrNull(factory, this.paramsClass, "sslParameters");
        // Throws NullPointerException when sslParameters yields null, instead of returning null.
        params.getClass();
        X509TrustManager x509TrustManager = (X509TrustManager) Util.readFieldOrNull(params, X509TrustManager.class, "x509TrustManager");
        if (x509TrustManager != null) {
            return x509TrustManager;
        }
        return (X509TrustManager) Util.readFieldOrNull(params, X509TrustManager.class, "trustManager");
    }
}
