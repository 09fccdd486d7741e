package unnamed;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ReflectiveSslAdapter extends OpenSslSocketAdapter {
    public final Class<?> factoryClass;
    public final Class<?> paramsClass;

    public ReflectiveSslAdapter(Class<?> cls, Class<?> factoryClass, Class<?> paramsClass) throws NoSuchMethodException {
        super(cls);
        this.factoryClass = factoryClass;
        this.paramsClass = paramsClass;
    }

    @Override
    public final boolean matchesSocketFactory(SSLSocketFactory factory) {
        // Only factories of the given class are handled by this adapter.
        return this.factoryClass.isInstance(factory);
    }

    @Override
    public final X509TrustManager trustManager(SSLSocketFactory factory) throws IllegalAccessException {
        Object params = IpAddressPatterns.readField(factory, this.paramsClass, "sslParameters");
        // Throws NullPointerException here if the sslParameters read yields null.
        params.getClass();
        X509TrustManager x509TrustManager = (X509TrustManager) IpAddressPatterns.readField(params, X509TrustManager.class, "x509TrustManager");
        if (x509TrustManager != null) {
            return x509TrustManager;
        }
        // Tried only when the x509TrustManager read yields null; the result may still be null.
        return (X509TrustManager) IpAddressPatterns.readField(params, X509TrustManager.class, "trustManager");
    }
}
