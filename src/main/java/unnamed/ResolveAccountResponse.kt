package unnamed

import android.os.IBinder
import com.google.android.gms.common.ConnectionResult

/** The answer to resolving the signed-in account: its result and the account accessor's binder. */
class ResolveAccountResponse(
    @JvmField val connectionResult: ConnectionResult,
    @JvmField val accountBinder: IBinder?,
)
