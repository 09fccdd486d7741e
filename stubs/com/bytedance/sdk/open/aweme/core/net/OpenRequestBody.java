// Stand-in for the Douyin open SDK's request body: a length, a content type and the bytes.
package com.bytedance.sdk.open.aweme.core.net;

import java.io.IOException;
import java.io.OutputStream;

public interface OpenRequestBody {
    long length();

    String contentType();

    void writeTo(OutputStream out) throws IOException;
}
