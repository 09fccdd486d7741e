package unnamed

import kotlin.coroutines.Continuation

/**
 * Receiver of the values a state walk yields; emit returns COROUTINE_SUSPENDED when it resumes
 * continuation later.
 */
abstract class StateCollector<T> {
    abstract fun emit(value: T, continuation: Continuation<Unit>): Any?
}
