package unnamed

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException

/** Result of work run elsewhere: get() waits until a value or an exception is set. */
class ResultFuture {
    private val done = CountDownLatch(1)
    @Volatile private var result: Any? = null
    @Volatile private var exception: Exception? = null

    fun setResult(value: Any?) {
        result = value
        done.countDown()
    }

    fun setException(e: Exception) {
        exception = e
        done.countDown()
    }

    fun get(): Any? {
        done.await()
        exception?.let { throw ExecutionException(it) }
        return result
    }
}
