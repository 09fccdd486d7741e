/*
 * Sends one blocking HTTP POST and returns the status, with the whole body read into memory. The
 * connection is disconnected on every path, including exceptions, which propagate to the caller.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class NetUtils {
    /** POSTs body with the headers; the answer's body is null for a status other than 200. */
    public static NetResponse post(String url, Map<String, String> headers, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Connecting and reading each time out after 15 seconds with an exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Try-with-resources closes the request stream before the status is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, gives a null body and skips reading
            // the answer.
            if (code != HttpURLConnection.HTTP_OK) {
                return new NetResponse(code, null);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                // Copies the answer in 4 KB chunks until the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    answer.write(buffer, 0, n);
                }
            }
            return new NetResponse(code, answer.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
