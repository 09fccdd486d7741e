package unnamed

/**
 * The Douyin authorization in flight: a non-empty [requestId] marks it busy, [state] is the value the
 * answer must carry back.
 */
class AuthState {
    @JvmField var requestId: String = ""
    @JvmField var state: String = ""
    @JvmField var trialWhitelist: Boolean = false
    @JvmField var requestToken: String = ""
    @JvmField var inProgress: Boolean = false

    /** An answer counts only with the exact, non-empty state of the pending request. */
    fun matchesState(value: String?): Boolean = state.isNotEmpty() && state == value
}
