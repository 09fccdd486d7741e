package unnamed

import com.google.android.gms.common.ConnectionResult

/** The outcome of a sign-in, with the resolve-account response on success. */
class SignInResult(
    @JvmField val connectionResult: ConnectionResult,
    @JvmField val resolveResponse: ResolveAccountResponse?,
)
