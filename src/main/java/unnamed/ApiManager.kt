package unnamed

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.internal.IAccountAccessor

/**
 * API-manager side of a sign-in: keeps the account accessor and scopes it was given, tells its
 * dispatcher once signed in, and keeps the connection result a sign-in failed with.
 */
class ApiManager(@JvmField val dispatcher: Dispatcher) {
    @JvmField
    var accountAccessor: IAccountAccessor? = null

    @JvmField
    var scopes: Set<*>? = null

    @JvmField
    var signedIn = false

    @JvmField
    var failure: ConnectionResult? = null

    fun fail(result: ConnectionResult) {
        failure = result
    }

    fun interface Dispatcher {
        fun notifySignIn(accessor: IAccountAccessor, scopes: Set<*>)
    }
}
