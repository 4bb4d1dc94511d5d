/*
 * Dispatchers.Main.immediate runs a block at once when already on the main thread, instead of
 * posting it.
 */
package dispatch

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object AppDispatchers {
    /** For blocking work off the main thread. */
    val workerDispatcher: CoroutineContext = Dispatchers.IO
    /** What viewModelScope runs on by default: the main thread, so LiveData values can be set after an IO step. */
    val mainImmediate: CoroutineContext = Dispatchers.Main.immediate
}
