package dispatch

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

object AppDispatchers {
    /** For blocking work off the main thread. */
    val workerDispatcher: CoroutineContext = Dispatchers.IO
    val defaultDispatcher: CoroutineContext = Dispatchers.Default
}
