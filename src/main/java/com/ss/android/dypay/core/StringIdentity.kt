package com.ss.android.dypay.core

/** Identity over a string — keeps values untransformed where parameters are copied verbatim. */
object StringIdentity : (String) -> String {
    /**
     * Returns the input unchanged, with no trimming, escaping or encoding.
     */
    override fun invoke(value: String): String = value
}
