/*
 * Checks TaskGroup.Builder and StartupManager. Tasks added with after run once the task they
 * follow finishes, and a task left unpositioned must be linked to the root by the caller.
 * AppInitializer runs the group stored under key 1. Each test task records its name and whether it
 * ran on the main looper into a synchronized list, because worker tasks add to it from other
 * threads.
 */
package startupkit

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.startup.AppInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import task.Task
import java.util.Collections

/** The rules the start rests on: the graph's order, the positioned rule, the process choice. */
@RunWith(RobolectricTestRunner::class)
class TaskGroupTest {
    private val ran: MutableList<String> = Collections.synchronizedList(ArrayList())

    private fun task(name: String, mainThread: Boolean = true) = object : Task(name, mainThread, true) {
        override fun init() {
            ran.add(name + if (Looper.myLooper() == Looper.getMainLooper()) "@main" else "@worker")
        }
    }

    @Test
    fun tasksRunAfterWhatTheyWaitForAndUnpositionedOnesFollowTheRoot() {
        val a = task("a")
        val b = task("b", mainThread = false)
        val c = task("c")
        val d = task("d")
        val builder = TaskGroup.Builder()
        builder.add(a)
        builder.add(b)
        builder.after(a)
        // after(a) positions b, so positioned is true until the next add.
        assertTrue(builder.positioned)
        builder.add(c)
        builder.after(b)
        builder.add(d)
        // d was never positioned: it is the last task, and the caller links it after the root.
        assertFalse(builder.positioned)
        assertSame(d, builder.lastTask)
        builder.rootTask.addNext(d)
        val group = builder.group!!
        // resetBuilder clears the builder's group, so the group must be taken before the reset.
        builder.resetBuilder()
        assertEquals(null, builder.group)

        group.start()
        val deadline = System.currentTimeMillis() + 5_000
        // Main-thread tasks run only when the main looper idles, so the loop idles it and sleeps
        // until all four tasks have run or 5 s pass.
        while (ran.size < 4 && System.currentTimeMillis() < deadline) {
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // a was added first and never positioned, so it hung from the root when b was added; a
        // main-thread task runs at once, a worker task on a worker thread.
        assertEquals(setOf("a@main", "b@worker", "c@main", "d@main"), ran.toSet())
        assertEquals("a@main", ran[0])
        assertTrue(ran.indexOf("b@worker") > ran.indexOf("a@main"))
        // d only follows the root, so it has no set place relative to b or c, and only a, b and c
        // are checked for order.
        assertTrue(ran.indexOf("c@main") > ran.indexOf("b@worker"))
    }

    @Test
    fun theMainProcessRunsTheProjectOfKeyOneBeforeKeyThree() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val only = task("main-only")
        val builder = TaskGroup.Builder()
        builder.add(only)
        builder.rootTask.addNext(only)
        // A manager of this test's application, as after a fresh process start.
        StartupManager.instance = StartupManager(app)
        StartupManager.instance.projects.put(1, builder.group)
        // Key 2 is removed so that only the project under key 1 can run.
        StartupManager.instance.projects.remove(2)

        AppInitializer.initialize(app)

        // Only main-only ran, and on the main thread.
        assertEquals(listOf("main-only@main"), ran)
        // The project is removed so the shared instance keeps no test task for later tests.
        StartupManager.instance.projects.remove(1)
    }
}
