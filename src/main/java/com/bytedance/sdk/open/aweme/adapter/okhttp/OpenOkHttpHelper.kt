package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders
import okhttp3.Headers

object OpenOkHttpHelper {
    /**
     * 把 OpenNetHeaders 转成 okhttp的Header
     */
    fun convertHeaders(bdpHeaders: OpenNetHeaders): Headers {
        val builder = Headers.Builder()
        for (header in bdpHeaders.headerList) {
            // add keeps repeated header names as separate entries rather than replacing earlier
            // ones.
            builder.add(header.name, header.value)
        }
        return builder.build()
    }

    /**
     * 把okhttp的Header转成 OpenNetHeaders
     */
    fun convertHeaders(headers: Headers?): OpenNetHeaders {
        val builder = OpenNetHeaders.Builder()
        // A null header set becomes an empty OpenNetHeaders.
        if (headers == null) {
            return builder.build()
        }
        for (name in headers.names()) {
            // Every value of a repeated header (Set-Cookie, say) is kept, in order.
            for (value in headers.values(name)) {
                builder.addHeader(name, value)
            }
        }
        return builder.build()
    }
}
