/*
 * Builds coroutine-boundary naming data once, when the companion class is initialized. It makes a
 * StackTraceElement whose class is "_COROUTINE." plus the boundary's simple name and whose method
 * is "_", taking the file and line from the current frame. Each class-name lookup falls back to a
 * fixed string only if it throws. A null canonical name passes through unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import _COROUTINE._BOUNDARY
import kotlin.coroutines.jvm.internal.BaseContinuationImpl

abstract class CoroutineDebugProbe {
    companion object {
        /**
         * A constant zero, exposed as a static field to Java callers.
         */
        @JvmField
        val DEBUG_MODE: Int = 0

        // Resolves the class names used for coroutine stack-trace recovery, with fallbacks.
        init {
            run {
                val owner = _BOUNDARY::class.java
                val rawName = owner.simpleName
                val rawOrigin = Exception().stackTrace[0]
                val originElement = StackTraceElement(
                    "_COROUTINE.$rawName",
                    "_",
                    rawOrigin.fileName,
                    rawOrigin.lineNumber
                )
                val probe = CoroutineDebugProbe::class.java
                val nameCandidate = runCatching {
                    BaseContinuationImpl::class.java.canonicalName
                }
                val baseName = nameCandidate.getOrElse {
                    "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                }
                val nameCandidate2 = runCatching {
                    probe.canonicalName
                }
                val recoveryName = nameCandidate2.getOrElse {
                    "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                }
            }
        }
    }
}
