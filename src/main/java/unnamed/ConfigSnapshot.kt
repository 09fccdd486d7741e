package unnamed

/** The cashier switches of one merchant app, read from its opt_settings (see ValueSupplier kind 2). */
class ConfigSnapshot(
    /** ues_explicit_intent: open Douyin's pay activity by component. */
    @JvmField val enabled: Boolean,
    /** disable_back_pressed */
    @JvmField val backPressDelayed: Boolean,
    /** enable_opt_call: "1" picks the intent by brand, "2" SEND, "3" chooser. */
    @JvmField val callType: String,
    /** try_continue_pay */
    @JvmField val continueOnCancel: Boolean,
    /** start_activity_continue_pay */
    @JvmField val closeOnCancel: Boolean,
    @JvmField val noResultRetry: Boolean,
    /** heart_beat_interval and heart_beat_duration, the polling of a call in progress. */
    @JvmField val interval: String,
    @JvmField val timeout: String,
    @JvmField val useVersionControl: Boolean,
    /** applog_real_time_report: flush the mini AppLog with each result. */
    @JvmField val flushAppLog: Boolean,
    @JvmField val invokeOrder: String,
    /** enable_installing_check: an install in progress blocks the launch. */
    @JvmField val installingCheck: Boolean,
    @JvmField val guide: GuideConfig,
    @JvmField val pageRules: ActivityConfigLookup,
)
