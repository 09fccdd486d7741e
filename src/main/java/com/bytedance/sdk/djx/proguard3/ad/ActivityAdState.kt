/*
 * Tracks one ad page: how often it was resumed, whether it is in the foreground, and its
 * foreground time summed over each resume-to-pause span.
 */
package com.bytedance.sdk.djx.proguard3.ad

import android.os.SystemClock
import com.bytedance.sdk.commonsdk.api.detector_api.AdActInfo

class ActivityAdState(val adActInfo: AdActInfo) {
    private var showCount: Int = 0

    /**
     * 总在前台的时间，毫秒单位。
     */
    var visibleDuration: Long = 0
        private set


    var isVisible: Boolean = false
        private set

    private var lastResumeTime: Long = 0

    fun markCreated() {}

    fun markDestroyed() {}

    fun onResumed() {
        showCount++
        lastResumeTime = SystemClock.elapsedRealtime()
        isVisible = true
    }

    fun onPaused() {
        if (lastResumeTime > 0) {
            // Example: a resume at 1000 ms and a pause at 4000 ms add 3000; a pause with no
            // earlier resume adds nothing.
            visibleDuration += SystemClock.elapsedRealtime() - lastResumeTime
        }
        isVisible = false
    }

    fun isFirstShow(): Boolean {
        return showCount == 1
    }
}
