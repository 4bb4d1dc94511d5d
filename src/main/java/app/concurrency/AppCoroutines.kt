/*
 * Builds shared coroutine contexts for the IO, Default and Main dispatchers; each is named after
 * appName plus a dispatcher suffix and carries one logging exception handler, and all but the two
 * Simple variants share one SupervisorJob.
 */
package app.concurrency

import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal object AppCoroutines {

    /**
     * Index 1 takes the second dot-separated segment; the contexts below read it once, when the
     * object is initialized, so later writes do not rename them.
     */
    var appName: String = "com.selrevik.framework".split(".")[1]

    class ExceptionLogger :
        AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.e("AppCoroutine", "coroutine($context) error occur: $exception")
        }
    }

    /**
     * Children of a SupervisorJob fail independently, so one failed task does not cancel its
     * siblings.
     */
    private val supervisorJob = SupervisorJob()

    val exceptionHandler = ExceptionLogger()

    val ioContext: CoroutineContext = Dispatchers.IO + CoroutineName("$appName-IO") + exceptionHandler + supervisorJob

    val ioContextSimple: CoroutineContext = Dispatchers.IO + CoroutineName("$appName-IO") + exceptionHandler

    val defaultContext: CoroutineContext = Dispatchers.Default + CoroutineName("$appName-Default") + exceptionHandler + supervisorJob

    val mainContext: CoroutineContext = Dispatchers.Main + CoroutineName("$appName-Main") + exceptionHandler + supervisorJob

    val mainContextSimple: CoroutineContext = Dispatchers.Main + CoroutineName("$appName-Main") + exceptionHandler
}
