package unnamed

import android.accounts.Account
import android.os.IBinder
import android.os.Parcel
import com.google.android.gms.common.internal.IAccountAccessor

/** An account accessor in another process, reached through its binder. */
class AccountAccessorProxy(private val remote: IBinder) : IAccountAccessor {
    override fun asBinder(): IBinder = remote

    /** Reads the account from the remote side, which must have one. */
    override fun zzb(): Account {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        try {
            data.writeInterfaceToken(AccountAccessorStub.DESCRIPTOR)
            remote.transact(AccountAccessorStub.GET_ACCOUNT_TRANSACTION, data, reply, 0)
            reply.readException()
            check(reply.readInt() != 0) { "no account" }
            return Account.CREATOR.createFromParcel(reply)
        } finally {
            reply.recycle()
            data.recycle()
        }
    }
}
