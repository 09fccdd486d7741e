package com.bytedance.sdk.djx.core.util

/**
 * 安全转换为 [T]，类型不符时返回 null。
 */
inline fun <reified T> Any.asType(): T? {
    // Reified T lets the cast check the actual type at runtime.
    return this as? T
}
