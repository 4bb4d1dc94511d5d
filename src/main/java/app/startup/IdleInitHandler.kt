/*
 * Hooks statistics setup into the idle time of a looper thread. Each time the queue goes idle,
 * queueIdle launches a coroutine on the worker dispatcher that initializes Statistics unless it is
 * already initialized or initializing. Once Statistics reports success, the coroutine removes this
 * handler from the captured queue and sets AppInitializer.statisticsInitialized.
 */
package app.startup

import android.app.Application
import android.os.Looper
import android.os.MessageQueue
import app.storage.UserSession
import app.util.Preconditions
import app.video.AppConfig
import com.tencent.mars.xlog.Log
import dispatch.AppDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import statistics.Statistics

/**
 * Class that runs when a message queue detects that the thread has been idle.
 */
class IdleInitHandler(@JvmField val app: Application) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        // Captured on the idle looper's thread; inside the coroutine, Looper.myQueue() would refer
        // to the worker thread instead.
        val queue: MessageQueue = Looper.myQueue()

        //在工作线程初始化统计模块
        CoroutineScope(AppDispatchers.workerDispatcher).launch {
            val application = app
            val channel = AppConfig.channel
            // Read each time it is called; it gives the user id as a string only when it is
            // positive, and null when there is no user or the id is 0 or less.
            val userIdGetter: () -> String? = {
                UserSession.userInfo?.run {
                    userId.takeIf { it > 0 }
                }?.toString()
            }
            Preconditions.check(
                Thread.currentThread() != Looper.getMainLooper().thread,
                "Init statistics in worker thread."
            )
            if (!Statistics.initialized.get() && !Statistics.initializing.get()) {
                Statistics.initializing.set(true)
                Statistics.context = application
                Statistics.userId = userIdGetter
                Statistics.channel = channel
                synchronized(Statistics) {
                    Statistics.init()
                }
                Statistics.initializing.set(false)
            }
            // Removal happens only on success, so a failed init leaves the handler in place and
            // the next idle period tries again.
            if (Statistics.initialized.get()) {
                Log.i("AsyncHighPriorityInitTask", "Success idle to init [ Statistics ] module")
                queue.removeIdleHandler(this@IdleInitHandler)
                AppInitializer.statisticsInitialized = true
            }
        }

        // Returning true keeps the handler registered; it is removed only from the coroutine
        // above.
        return true
    }
}
