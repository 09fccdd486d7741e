// Stand-in for the Xiaomi push SDK's protocol exception (not on Maven Central).
package com.xiaomi.push;

public class jw extends Exception {
    public jw(String message) {
        super(message);
    }
}
