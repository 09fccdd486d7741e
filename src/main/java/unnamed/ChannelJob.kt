package unnamed

import kotlinx.coroutines.CompletableDeferred

/** A job completed with a value or cancelled with a cause: kotlinx.coroutines' CompletableDeferred. */
typealias ChannelJob = CompletableDeferred<Any?>
