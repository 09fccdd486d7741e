package unnamed

import android.net.ConnectivityManager

/** A network callback registered with the manager it keeps, so that it can unregister itself. */
class NetworkCallbackImpl(@JvmField val connectivityManager: ConnectivityManager) : ConnectivityManager.NetworkCallback()
