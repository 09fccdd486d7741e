// Stand-in for the AppLog SDK's id-binding callback: told the result of binding user ids.
package com.bytedance.applog.oneid;

public interface IDBindCallback {
    void onSuccess(IDBindResult result);
}
