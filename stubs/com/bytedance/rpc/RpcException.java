// Stand-in for the ByteDance RPC library's exception: a failed RPC call with its code, request id,
// the stage it failed in (source) and tags.
package com.bytedance.rpc;

import java.util.Map;

import unnamed.RpcExceptionBuilder;

public class RpcException extends Exception {
    public int mCode;
    public int mRequestId;
    public Map mTags;
    public String mSource;

    public RpcException(int code, String message, Throwable cause) {
        super(message, cause);
        this.mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /** The stage or resource the call failed in. */
    public String getResource() {
        return mSource;
    }

    /** True when the code is an HTTP status. */
    public boolean isHttpError() {
        return mCode >= 100 && mCode < 600;
    }

    public static RpcExceptionBuilder from(Throwable throwable) {
        RpcExceptionBuilder builder = new RpcExceptionBuilder(throwable);
        if (throwable instanceof RpcException) {
            RpcException error = (RpcException) throwable;
            builder.code = error.mCode;
            builder.requestId = error.mRequestId;
            builder.source = error.mSource;
            if (error.mTags != null) builder.tags.putAll(error.mTags);
        }
        return builder;
    }
}
