package unnamed;

import android.net.Uri;
import android.util.Base64;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResponseUtils {
    /** Query parameters added to every config request. */
    public static final Map<String, String> extraParams = new ConcurrentHashMap<>();

    public static String appendParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    /** Logs a service answer whose message is not "success". */
    public static void checkResponse(JSONObject response) {
        String message = response.optString("message", "success");
        if (!"success".equals(message)) {
            AppLogger.error("service answered: " + message, response);
        }
    }

    /** The Base64 public key of a DER certificate, or null when it does not parse. */
    public static String extractPublicKey(Object config, byte[] certificate) {
        try {
            return Base64.encodeToString(CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certificate)).getPublicKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            AppLogger.error("public key of " + config, e);
            return null;
        }
    }
}
