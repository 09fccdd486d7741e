package unnamed

/** Reports a failed [HttpPostTask] to its callback ([reason] 0: a non-200 answer, 1: an exception). */
class ErrorTask(val task: HttpPostTask, val reason: Int) : Runnable {
    override fun run() {
        (task.callback as ResultCallback).onFailure()
    }
}
