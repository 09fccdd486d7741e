/*
 * Watches activity lifecycles to follow ad pages and tell observers when they are shown and
 * closed. init registers a lifecycle listener once. When an activity's class name fully matches a
 * configured regex, its creation adds an ActivityAdState keyed by a weak reference. Resume and
 * pause update that state, the first resume sends a show event, and destroy sends a close event
 * with the total visible time and drops the entry. detectVisibleAd reads the same map to report
 * the last visible ad page on demand.
 */
package com.bytedance.sdk.djx.proguard3.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.commonsdk.api.detector_api.AdEvent
import com.bytedance.sdk.commonsdk.api.detector_api.AdEventType
import com.bytedance.sdk.commonsdk.api.detector_api.DetectResult
import com.bytedance.sdk.commonsdk.api.detector_api.IAdObserver
import com.bytedance.sdk.commonsdk.api.detector_api.IDetectCallback
import com.bytedance.sdk.commonsdk.api.detector_api.InitConfig
import com.bytedance.sdk.djx.proguard3.lifecycle.ActivityLifecycleDispatcher
import java.lang.ref.WeakReference

class AdDetectorManager {
    /**
     * 初始化配置
     */
    private var config: InitConfig? = null

    /**
     * 已经初始化。
     */
    private var initialized: Boolean = false

    /**
     * 页面广告状态
     */
    private val activityStates: MutableMap<WeakReference<Activity>, ActivityAdState> = LinkedHashMap()

    /**
     * 监听器列表
     */
    private val observers: MutableList<IAdObserver> = mutableListOf()

    /**
     * 主线程handler
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 检测当前正在显示的页面广告。
     *
     * @return 最后一个可见的广告页面；没有时返回失败结果，错误码为 [NO_AD_CODE]
     */
    fun detectVisibleAd(): DetectResult<AdEvent> {
        // The map keeps insertion order, so lastOrNull picks the most recently created activity
        // that is still alive and in the foreground; entries whose activity was collected are
        // skipped.
        val visibleStateEntry =
            activityStates
                .filter { it.key.get() != null && it.value.isVisible }
                .entries
                .lastOrNull()
        return if (visibleStateEntry == null) {
            DetectResult(false, NO_AD_CODE, null)
        } else {
            // The result reuses the close event type and carries the visible time summed so far,
            // which leaves out the current foreground span because that span is only added on
            // pause.
            val event = AdEvent(
                AdEventType.AD_EVENT_CLOSE,
                visibleStateEntry.value.adActInfo.getAdType(),
                Bundle().also {
                    it.putString("activity_name",
                        visibleStateEntry.key.get()?.componentName?.className?:"")
                    it.putLong("duration", visibleStateEntry.value.visibleDuration)
                }
            )
            DetectResult(true, 0, event)
        }
    }

    /**
     * 从观察者列表移除一个观察者。
     */
    fun unregisterObserver(observer: IAdObserver) {
        observers.remove(observer)
    }

    /**
     * 初始化广告检测器。
     *
     * @param config 广告检测的上下文
     */
    fun init(config: InitConfig) {
        // The config is stored on every call, but only the first call registers the listener, and
        // the listener keeps the config it was built with.
        this.config = config
        if (initialized) {
            return
        }
        initialized = true
        val dispatcher: ActivityLifecycleDispatcher = ActivityLifecycleDispatcher.getInstance()
        dispatcher.register(config.getContext().applicationContext as Application)
        ActivityLifecycleDispatcher.getInstance().addCallback(ActivityLifecycleListener(config, this))
    }

    /**
     * 注册一个广告观察者，监听广告事件。
     *
     *
     * 当前观察者会添加到列表的最后。
     */
    fun registerObserver(observer: IAdObserver) {
        // Removing first keeps each observer in the list at most once and moves a re-registered
        // one to the end, so it is notified last.
        observers.remove(observer)
        observers.add(observer)
    }

    /**
     * 延迟触发一次广告检测。
     *
     * @param delay           延迟的时间，单位毫秒。
     * @param callback        结果回调。
     */
    fun detectAfterDelay(delay: Long, callback: IDetectCallback<DetectResult<AdEvent>>) {
        // Runs on the main thread after the delay and always reports through onSuccess, including
        // the no-ad result.
        mainHandler.postDelayed({ callback.onSuccess(detectVisibleAd()) }, delay)
    }

    /**
     * Activity声明周期，利用事件分发模块分发。
     */
    internal class ActivityLifecycleListener(
        private val config: InitConfig,
        private val manager: AdDetectorManager
    ) : ActivityLifecycleDispatcher.LifecycleListener() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            // 注册新 Activity。
            config.getAdActInfos()?.firstOrNull { it -> it.getActNameRegex().toRegex().matches(activity.componentName.className)}?.let {
                manager.activityStates[WeakReference(activity)] = ActivityAdState(it).also { state ->
                    state.markCreated()
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)

            // 找到当前 Activity 的广告状态
            val adStates = manager.activityStates.filter { it.key.get() == activity }.values

            for (adState in adStates) {
                adState.onResumed()

                // 广告对用户可见，上报曝光事件。
                if (adState.isFirstShow()) {
                    manager.observers.forEach { observer ->
                        observer.onAdEvent(
                            AdEvent(
                                AdEventType.AD_EVENT_SHOW,
                                adState.adActInfo.getAdType(),
                                Bundle().also {
                                    it.putString("activity_name", activity.componentName.className)
                                }
                            )
                        )
                    }
                }
            }
        }

        override fun onActivityPaused(activity: Activity) {
            super.onActivityPaused(activity)

            val adStates = manager.activityStates.filter { it.key.get() == activity }.values

            // 标记一下状态，广告不在显示
            for (adState in adStates) {
                // Adds the time since the last resume to the state's total, so the close event and
                // detectVisibleAd both see it.
                adState.onPaused()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            super.onActivityDestroyed(activity)

            // 回收当前 Activity 的检测状态。
            val filter = manager.activityStates.filter { it.key.get() == activity }

            // Iterates a filtered copy, so removing entries from the live map inside the loop does
            // not disturb the iteration.
            filter
                .forEach {
                    // 取状态。
                    val state: ActivityAdState? = manager.activityStates[it.key]
                    if (state != null) {
                        // 页面通知销毁。
                        state.markDestroyed()

                        // Read once and shared by every observer's event; it already includes the
                        // final span because Android pauses an activity before destroying it.
                        val duration: Long = state.visibleDuration
                        // 上报广告页面停留事件
                        manager.observers
                            .forEach { observer ->
                                observer.onAdEvent(
                                    AdEvent(
                                        AdEventType.AD_EVENT_CLOSE,
                                        state.adActInfo.getAdType(),
                                        Bundle().also { bundle ->
                                            bundle.putString(
                                                "activity_name",
                                                activity.componentName.className
                                            )
                                            bundle.putLong("duration", duration)
                                        }
                                    )
                                )

                            }
                    }
                    // Once the entry is removed, detectVisibleAd can no longer return this page.
                    manager.activityStates.remove(it.key)
                }
        }

    }

    companion object {

        /**
         * 无广告的错误码
         */
        private const val NO_AD_CODE: Int = 20001
    }
}
