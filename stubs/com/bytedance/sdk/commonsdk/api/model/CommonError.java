// Stand-in for the ByteDance common SDK's error model.
package com.bytedance.sdk.commonsdk.api.model;

public class CommonError {
    public int code;
    public String msg;

    public static CommonError build(int code, String msg) {
        CommonError error = new CommonError();
        error.code = code;
        error.msg = msg;
        return error;
    }

    @Override
    public String toString() {
        return "CommonError{code=" + code + ", msg=" + msg + "}";
    }
}
