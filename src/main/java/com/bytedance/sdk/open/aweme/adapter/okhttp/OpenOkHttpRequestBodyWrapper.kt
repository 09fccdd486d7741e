/*
 * Lets OkHttp send an OpenRequestBody by forwarding its length, content type and bytes. An
 * unparseable content type becomes null, so no Content-Type is derived from it.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.OpenRequestBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * okhttp的RequestBody实现
 */
class OpenOkHttpRequestBodyWrapper(private val requestBody: OpenRequestBody) : RequestBody() {

    override fun contentLength(): Long {
        // A value of -1 tells OkHttp the length is unknown.
        return requestBody.length()
    }

    override fun contentType(): MediaType? {
        return requestBody.contentType().toMediaTypeOrNull()
    }

    override fun writeTo(sink: BufferedSink) {
        requestBody.writeTo(sink.outputStream())
    }
}
