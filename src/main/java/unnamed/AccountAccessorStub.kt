package unnamed

/** Binder protocol of the account accessor: its descriptor and the call that reads the account. */
object AccountAccessorStub {
    const val DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor"

    @JvmField
    val GET_ACCOUNT_TRANSACTION = 2
}
