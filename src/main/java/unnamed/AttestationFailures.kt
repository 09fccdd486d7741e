package unnamed

/**
 * The key attestation's own failure: no secure hardware to hold and attest the key. TaskRunnable
 * answers it with its "unsupported" error.
 */
object AttestationFailures {
    fun hardwareUnavailable(): Nothing =
        throw UnsupportedOperationException("hardware-backed key attestation unavailable")
}
