package unnamed

/** Formats one random byte as two lowercase hex digits, for the state of an auth request (kinds 7, 15). */
class SendAuthNonceGenerator(val kind: Int) : (Byte) -> CharSequence {
    override fun invoke(value: Byte): CharSequence = "%02x".format(value.toInt() and 0xff)
}
