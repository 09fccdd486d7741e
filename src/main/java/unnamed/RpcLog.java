package unnamed;

import android.util.Log;

/**
 * Log of the RPC layer.
 */
public final class RpcLog {
    private RpcLog() {
    }

    public static void error(String message) {
        Log.e("Rpc", message);
    }
}
