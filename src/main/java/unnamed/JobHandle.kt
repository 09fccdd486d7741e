package unnamed

import kotlinx.coroutines.DisposableHandle

/**
 * A handle whose dispose releases what it holds (a registered job node, for example).
 */
interface JobHandle : DisposableHandle
