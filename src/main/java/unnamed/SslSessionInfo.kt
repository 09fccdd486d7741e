package unnamed

import okhttp3.Handshake

/** A TLS connection's negotiated session: the handshake whose peer certificates ValueSupplier kind 0 lists. */
class SslSessionInfo(@JvmField val handshake: Handshake)
