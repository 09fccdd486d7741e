// Stand-in for a Xiaomi push SDK message type (not on Maven Central); only its text form is used.
package com.xiaomi.push;

public class fy {
}
