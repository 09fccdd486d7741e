package unnamed

/** Logging switch of the GDT adapter, set from the slot's "load_can_log" value when it loads. */
object AdapterLog {
    @JvmField
    var canLog = false
}
