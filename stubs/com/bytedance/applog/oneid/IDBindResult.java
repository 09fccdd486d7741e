// Stand-in for the AppLog SDK's id-binding result.
package com.bytedance.applog.oneid;

public class IDBindResult {
}
