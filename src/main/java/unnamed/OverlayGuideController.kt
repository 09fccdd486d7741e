/*
 * Decides whether a guide overlay may appear for a scene, shows it at once or after a delay, and
 * then watches the page in front until the overlay should close. scheduleShow either calls show
 * directly or posts a DispatchRunnable on the scheduler's handler. show runs a chain of checks
 * (activity state, config snapshot, canShow, two shown-scene sets, a visible overlay, a cooldown
 * kept in shared preferences), then fills and animates the overlay, arms the hide task, reports an
 * event and starts a 200 ms monitor. onClosed hides the overlay and cancels pending work, and
 * resets fully only when forced or given "dy_start_success".
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.DecelerateInterpolator
import org.json.JSONObject

/**
 * OVERLAY 引导控制：按场景（first_evoke / h5_retry）立即或延迟展示引导浮层，展示后启动返回监听。
 */
class OverlayGuideController(
    val activity: Activity,
    val scheduler: DetectionController,
    val overlay: OverlayViewHolder,
    val getState: OrderStateSupplier,
    val isRdForeground: OrderStateSupplier,
    val isAlternate: OrderStateSupplier,
) {
    companion object {
        // 浮层自动隐藏延迟
        const val MONITOR_TIMEOUT_MS = 8000L

        // scene: 1 = first_evoke, 3 = h5_retry；sceneMask: 1 = 仅首次呼起, 2 = 仅 h5_retry, 3 = 两者
        @JvmStatic
        fun canShow(state: ConfigSnapshot, scene: Int, target: ChangeEvent): Boolean {
            // Returns true only if the target is active, the scene is enabled by sceneMask, and
            // the page rule for the target's class name is enabled. For example, scene 3 with mask
            // 1 gives false, and scene 1 with mask 3 passes on to the page rule. A scene other
            // than 1 or 3 is never enabled.
            if (target.active) {
                val mask = state.guide.sceneMask
                val sceneEnabled = if (scene == 1) mask == 1 || mask == 3 else scene == 3 && (mask == 2 || mask == 3)
                if (sceneEnabled) {
                    val className = target.component?.className
                    if (state.pageRules.ruleFor(className).enabled) {
                        return true
                    }
                }
            }
            return false
        }
    }

    var state = 0

    var pendingDelay: Long = 0L
    var currentTarget: ChangeEvent? = null

    var lastShowTime: Long = 0L

    // 已有延迟展示在计时中
    var isShowScheduled = false

    /**
     * Holds scene names this controller has already shown. reset does not clear it, so each scene
     * is shown at most once per controller.
     */
    val shownScenes = LinkedHashSet<String>()

    /**
     * Leaves shownScenes and isShowScheduled untouched; onClosed clears isShowScheduled itself.
     */
    fun reset() {
        state = 0
        currentTarget = null
        pendingDelay = 0L
        lastShowTime = 0L
    }

    fun scheduleShow(scene: Int, delayMs: Long, currentTarget: ChangeEvent, wechatShown: Boolean) {
        val sceneName = if (scene == 3) "h5_retry" else "first_evoke"
        // A second call is ignored while a delayed show is pending, even for the other scene.
        if (sceneName in shownScenes || isShowScheduled) return
        // A show is immediate only with no delay and wechatShown false. A zero or negative delay
        // with wechatShown true still goes through the handler, as a delay of 0.
        if (delayMs <= 0L && !wechatShown) {
            show(scene, currentTarget)
            return
        }
        // Stays true until onClosed, which blocks any further scheduleShow until then.
        isShowScheduled = true
        val delay = delayMs.coerceAtLeast(0L)
        val action = OverlayGuideLambda(this, scene)
        // Cancelled first so that pendingJob refers to a single delayed job.
        scheduler.cancelPending()
        // When the delay is over the page then in front is looked up and the guide shown over it.
        val runnable = DispatchRunnable(8, scheduler, action, false)
        scheduler.pendingJob = runnable
        scheduler.handler.postDelayed(runnable, delay.coerceAtLeast(0L))
    }

    fun show(sceneCode: Int, target: ChangeEvent) {
        val shown = shownScenes
        if (activity.isFinishing || isRdForeground.invoke() as Boolean) return
        val snapshot = getState.invoke() as ConfigSnapshot? ?: return
        if (!canShow(snapshot, sceneCode, target)) return

        val scene = if (sceneCode == 3) "h5_retry" else "first_evoke"
        if (scene in shown) return

        val holder = overlay
        val guide = snapshot.guide
        val alternate = isAlternate.invoke() as Boolean
        val hideTask = holder.overlayHideTask
        val handler = holder.handler
        val shownOverlayScenes = holder.shownOverlayScenes
        val context = holder.context
        val activityRef = holder.activityRef

        val current = activityRef.get() ?: return
        if (current.isFinishing) return
        val existing = holder.overlayView
        if (existing != null && existing.visibility == View.VISIBLE) return
        val cooldownSec = guide.cooldownSec
        // The holder keeps its own shown set, checked in addition to this controller's.
        if (scene in shownOverlayScenes) return

        // 冷却期内不重复展示
        if (cooldownSec > 0L) {
            val lastShown = context?.getSharedPreferences("dy_pay_guide_overlay", Context.MODE_PRIVATE)
                ?.getLong("last_show_time_" + com.ss.android.dypay.miniapplog.DyPayUtils.appId + "_" + scene, 0L) ?: 0L
            // The key depends on app id and scene. With cooldownSec 30, a show less than 30000 ms
            // after the stored time is skipped. With no context the stored time reads as 0, so the
            // check passes.
            if (System.currentTimeMillis() - lastShown < 1000L * cooldownSec) return
        }

        val desc = if (alternate) guide.altDesc else guide.desc
        val title = if (alternate) guide.altTitle else guide.title

        // Returning here happens before any state is recorded, so the scene can still be shown
        // later.
        val view = holder.overlayView ?: return
        val host = activityRef.get() ?: return
        val resources = host.resources
        OverlayViewHolder.adjustLayout(host, view, resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        val titleView = holder.titleView
        val descView = holder.descView
        titleView?.text = title
        descView?.text = desc
        descView?.visibility = if (desc.length == 0) View.GONE else View.VISIBLE

        // 从顶部滑入并淡入
        view.clipToOutline = true
        view.outlineProvider = ViewOutlineProvider.BACKGROUND
        view.visibility = View.VISIBLE
        view.animate().cancel()
        val viewContext = view.context
        // Starts 114 dp above its place and fully transparent, then slides down and fades in over
        // 280 ms.
        view.translationY = -OverlayViewHolder.dpToPx(viewContext, 114).toFloat()
        view.alpha = 0.0f
        view.animate().translationY(0.0f).alpha(1.0f).setDuration(280L)
            .setInterpolator(DecelerateInterpolator()).start()

        holder.currentScene = scene
        shownOverlayScenes.add(scene)
        // Writes the timestamp that the cooldown check above reads.
        context?.getSharedPreferences("dy_pay_guide_overlay", Context.MODE_PRIVATE)
            ?.edit()
            ?.putLong("last_show_time_" + com.ss.android.dypay.miniapplog.DyPayUtils.appId + "_" + scene, System.currentTimeMillis())
            ?.apply()
        // Removed first so only one hide task is pending; it runs 8000 ms after the most recent
        // show.
        handler.removeCallbacks(hideTask)
        handler.postDelayed(hideTask, MONITOR_TIMEOUT_MS)

        // 上报 + 标记已展示
        val params = JSONObject()
        // Each put has its own try, so one failure does not drop the other fields.
        try {
            params.put("scene", scene)
        } catch (e: Exception) {
        }
        try {
            params.put("title", title)
        } catch (e: Exception) {
        }
        try {
            params.put("desc", desc)
        } catch (e: Exception) {
        }
        try {
            params.put("display_type", "activity")
        } catch (e: Exception) {
        }
        PayEventReporter.sendEvent(com.ss.android.dypay.base.PaymentSession.current, "out_wallet_rd_guide_overlay_show", params)
        shown.add(scene)

        // 取消旧的监听，启动新的返回监听
        val action = OverlayGuideLambda(this, snapshot, sceneCode)
        // The old monitor is flagged and its handler cleared, so only one monitor polls at a time.
        val previous = scheduler.monitorTask
        if (previous != null) {
            previous.cancelled = true
            previous.handler.removeCallbacksAndMessages(null)
        }
        // Every 200 ms: once the page in front no longer passes canShow, the guide closes.
        scheduler.monitorTask = scheduler.schedule(200L) {
            // A true result keeps the guide. On false, ValueSupplier(4, this) is invoked and false
            // is returned.
            if (action(scheduler.currentPage()) as Boolean) {
                true
            } else {
                ValueSupplier(4, this).invoke()
                false
            }
        }
    }

    fun onClosed(cur: String?, force: Boolean) {
        overlay.hide(cur)
        isShowScheduled = false
        // A close that is not forced and not "dy_start_success" only drops the pending delayed
        // show; the monitor and state are kept.
        if (!force && cur != "dy_start_success") {
            scheduler.cancelPending()
            return
        }
        reset()
        scheduler.stopMonitor()
        scheduler.cancelPending()
    }
}
