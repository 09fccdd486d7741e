package unnamed;

import android.accounts.AccountManager;

import java.util.concurrent.ConcurrentHashMap;

/** Device-register parameters kept on the system account: user data waiting to be written. */
public final class ParamsProvider {
    public AccountManager accountManager;
    public final ConcurrentHashMap pendingUserData = new ConcurrentHashMap();
}
