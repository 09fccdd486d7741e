package com.ss.android.dypay.base

import java.util.Stack

/** Yields a fresh, empty [Stack] on each invocation. */
object StackSupplier : () -> Stack<Any?> {
    /**
     * Every call returns a new instance, so callers never share state.
     */
    override fun invoke(): Stack<Any?> = Stack()
}
