// Stand-in for the Douyin open SDK's header list: ordered name/value pairs, repeats allowed.
package com.bytedance.sdk.open.aweme.core.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenNetHeaders {
    public static final OpenNetHeaders empty = new OpenNetHeaders(Collections.emptyList());

    private final List<Header> headerList;

    private OpenNetHeaders(List<Header> headerList) {
        this.headerList = headerList;
    }

    public List<Header> getHeaderList() {
        return headerList;
    }

    public static final class Header {
        public final String name;
        public final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static final class Builder {
        private final List<Header> headers = new ArrayList<>();

        public Builder addHeader(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        public OpenNetHeaders build() {
            return new OpenNetHeaders(Collections.unmodifiableList(new ArrayList<>(headers)));
        }
    }
}
