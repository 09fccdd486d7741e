package com.bytedance.sdk.djx.proguard3.d;

/**
 * Request buffer that a TypedTask parses.
 */
public class d {
}
