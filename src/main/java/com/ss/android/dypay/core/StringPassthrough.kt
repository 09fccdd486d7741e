package com.ss.android.dypay.core

/** Identity string transform used when copying caller parameters into the pay info. */
object StringPassthrough : (String) -> String {
    /**
     * Returns the value exactly as passed, like StringIdentity.
     */
    override fun invoke(value: String): String = value
}
