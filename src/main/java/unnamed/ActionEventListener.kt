package unnamed

/** Receives the cashier screen's lifecycle events for a dialog (ON_ACTIVITY_RESULT_CANCEL, ACTIVITY_DESTROY_CANCEL). */
interface ActionEventListener {
    fun dispatch(event: String, data: Any?)
}
