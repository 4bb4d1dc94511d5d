// Stand-in for Firebase Performance's memory gauge collector (firebase-perf is not served), under
// the name SphericalTaskRunnable uses: [b] (a Timer) takes one reading, the queue [b] keeps them.
package e6

import com.google.firebase.perf.util.Timer
import h6.b_2
import java.util.concurrent.ConcurrentLinkedQueue

class e_2 {
    @JvmField val b = ConcurrentLinkedQueue<b_2>()

    fun b(timer: Timer): b_2? {
        val runtime = Runtime.getRuntime()
        val usedKb = ((runtime.totalMemory() - runtime.freeMemory()) / 1024).toInt()
        return b_2(timer.getMicros(), usedKb)
    }
}
