package unnamed

/** A sign-in in progress: the API manager it reports to, the scopes asked for, and its releaser. */
class SignInCoordinator(
    @JvmField val apiManager: ApiManager,
    @JvmField val scopes: Set<*>?,
    @JvmField val releaser: Releaser,
) {
    fun interface Releaser {
        fun release()
    }
}
