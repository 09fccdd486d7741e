/*
 * Holds a channel result with an optional timeout task that can be reassigned.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel

data class PendingCall @JvmOverloads constructor(
  val result: MethodChannel.Result,
  var timeoutTask: Runnable? = null,
)
