/*
 * Records which player core is active by setting VideoComponentsInitTask.useExoCore (true for exo,
 * false for system) and logs the change.
 */
package app.startup

import com.tencent.mars.xlog.Log

/**
 * Posted on the main thread when the system core is chosen, also when the player falls back to it
 * after a decoder error, so the core in use is what settings show.
 */
class PlayerCoreNotifier(private val enabled: Boolean) : Runnable {
    override fun run() {
        VideoComponentsInitTask.useExoCore = enabled
        Log.i("VideoComponentsInitTask", "player core is now ${if (enabled) "exo" else "system"}")
    }
}
