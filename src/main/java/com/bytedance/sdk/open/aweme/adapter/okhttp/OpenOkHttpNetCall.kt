/*
 * Adapts one OpenHostRequest to OkHttp. The constructor derives a client with the request's own
 * timeouts, converts the headers and body, and prepares a single Call. execute runs that Call
 * synchronously and maps the outcome back to an OpenHostResponse, while cancel aborts the same
 * Call. Because the Call is made once in init, a second execute on one instance fails inside
 * OkHttp and comes back as a code -1 response.
 */
package com.bytedance.sdk.open.aweme.adapter.okhttp

import com.bytedance.sdk.open.aweme.core.net.IOpenHostNetCall
import com.bytedance.sdk.open.aweme.core.net.OpenHostRequest
import com.bytedance.sdk.open.aweme.core.net.OpenHostResponse
import com.bytedance.sdk.open.aweme.core.net.OpenNetHeaders
import com.bytedance.sdk.open.aweme.core.net.OpenResponseBody
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class OpenOkHttpNetCall(okHttpClient: OkHttpClient, mOpenRequest: OpenHostRequest) :
    IOpenHostNetCall {

    private val TAG = "OpenOkHttpNetCall"
    private val mOpenRequest: OpenHostRequest
    private val mClient: OkHttpClient
    private val mCall: Call
    private val mOkHttpRequest: Request
    private val mOkRequestBody: OpenOkHttpRequestBodyWrapper?

    init {
        this.mOpenRequest = mOpenRequest
        // newBuilder keeps the base client's connection pool and dispatcher and overrides only the
        // timeouts, read as milliseconds, so 5000 means five seconds.
        val builder = okHttpClient.newBuilder()
        builder.connectTimeout(
            mOpenRequest.connectTimeOut.toLong(),
            TimeUnit.MILLISECONDS
        ).readTimeout(mOpenRequest.readTimeOut.toLong(), TimeUnit.MILLISECONDS)
            .writeTimeout(mOpenRequest.writeTimeOut.toLong(), TimeUnit.MILLISECONDS)
        mClient = builder.build()
        // With no body, null goes to method(). OkHttp then rejects methods that need a body, such
        // as POST, by throwing from this constructor.
        mOkRequestBody =
            if (mOpenRequest.requestBody !=null) OpenOkHttpRequestBodyWrapper(mOpenRequest.requestBody ) else null
        mOkHttpRequest =
            Request.Builder().url(mOpenRequest.url).headers(OpenOkHttpHelper.convertHeaders(mOpenRequest.headers))
                .method(mOpenRequest.method, mOkRequestBody).build()
        mCall = mClient.newCall(mOkHttpRequest)
    }

    override fun execute(): OpenHostResponse {
        try {
            val response = mCall.execute()
            val body = response.body
            val netResponseBody: OpenResponseBody?
            if (body != null) {
                // The body stream is passed on unread, so the connection stays open until the
                // consumer of OpenResponseBody reads or closes it. contentLength is -1 when
                // unknown.
                netResponseBody = OpenResponseBody(
                    body.contentType().toString(), body.contentLength(), body.byteStream()
                )
            } else {
                netResponseBody = null
            }
            return OpenHostResponse(
                response.code,  /* code= */
                response.message,  /* message= */
                response.request.url.toString(),  /* url= */
                OpenOkHttpHelper.convertHeaders(response.headers),  /* headers= */
                netResponseBody,  /* body= */
                null /* throwable= */
            )
        } catch (e: Throwable) {
            // Any failure, including a timeout or a cancel, becomes a code -1 response that
            // carries the throwable instead of being rethrown. The URL comes from the prepared
            // request because no response exists.
            return OpenHostResponse(
                -1,  /* code= */
                e.message ?: "unknown",  /* message= */
                mOkHttpRequest.url.toString(),  /* url= */
                OpenNetHeaders.empty,  /* headers= */
                null,  /* body= */
                e /* throwable= */
            )
        }
    }

    override fun cancel() {
        // This may be called from another thread while execute blocks. That execute then fails and
        // returns the -1 response.
        mCall.cancel()
    }

    override fun getRequest(): OpenHostRequest {
        return mOpenRequest
    }
}
