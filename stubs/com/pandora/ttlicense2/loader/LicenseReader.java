// Stand-in for the TT licence loader: b(...) hands a failed licence load to its callback.
package com.pandora.ttlicense2.loader;

import java.io.IOException;

public class LicenseReader {
    public interface Callback {
        void onFailure(Request request, IOException error);
    }

    public static class Request {
        public final String url;

        public Request(String url) {
            this.url = url;
        }
    }

    public static void b(Callback callback, Request request, IOException error) {
        callback.onFailure(request, error);
    }
}
