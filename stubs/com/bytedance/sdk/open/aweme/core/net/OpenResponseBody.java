// Stand-in for the Douyin open SDK's response body: content type, length (-1 if unknown) and an
// open stream the reader closes.
package com.bytedance.sdk.open.aweme.core.net;

import java.io.InputStream;

public class OpenResponseBody {
    public final String contentType;
    public final long contentLength;
    public final InputStream inputStream;

    public OpenResponseBody(String contentType, long contentLength, InputStream inputStream) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.inputStream = inputStream;
    }
}
