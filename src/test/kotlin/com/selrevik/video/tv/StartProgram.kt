/*
 * Starts the app as a device would and walks through its first screens. It waits up to 20 s for
 * the startup graph while idling the main looper, then resolves the launcher activity from the
 * manifest. It follows up to ten activity starts, giving each about a second of wall time. The
 * last activity reached has its visible texts printed and its window drawn into a PNG under
 * target.
 */
package com.selrevik.video.tv

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import startupkit.StartupManager
import java.io.File

/**
 * The program's start (README): Robolectric creates TvApplication from the manifest, the startup
 * graph runs, then the launcher activity is started; what it shows is printed and saved as a PNG.
 * Run with `mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false`; normal
 * test runs leave it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi")
class StartProgram {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        // Read for its effect only, before the start is waited on.
        testing.AppTest.server
        val manager = StartupManager.instance
        val deadline = System.currentTimeMillis() + 20_000
        while (!manager.projectFinished && System.currentTimeMillis() < deadline) {
            // Idling runs the main-thread tasks and idle handlers that the start posts; without
            // it, tasks posted to the main thread would not run.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        println("== ${app.javaClass.name} started; startup tasks in the order they finished:")
        manager.finishedTasks.forEach { println("   $it") }

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // Picks the first activity in this package that answers MAIN with the LAUNCHER category.
        val launcher = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()?.activityInfo
        if (launcher == null) {
            println("== no launcher activity in the manifest yet")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.name) as Class<out Activity>
        // setup() takes the activity through create, start and resume, and makes it visible.
        var activity: Activity = Robolectric.buildActivity(type, launch).setup().get()
        // Follow the activities that the launcher starts (splash, then home), a few seconds each.
        repeat(10) {
            val end = System.currentTimeMillis() + 1_000
            // Each round takes about 50 steps of 100 ms, so the looper's clock advances up to
            // about 5 s per second of wall time.
            while (System.currentTimeMillis() < end) {
                // The screens' own delays (the splash's second, an ad's countdown) run on the looper's clock.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
            }
            // nextStartedActivity removes the intent it returns. If there is none yet, this round
            // ends and the next keeps idling.
            val next = shadowOf(activity).nextStartedActivity ?: return@repeat
            // A screen that stays (home) and opens another over it (a notice): the home screen is what is shown.
            if (!activity.isFinishing) return@repeat println("== ${activity.javaClass.simpleName} opens ${next.component!!.shortClassName} over it")
            @Suppress("UNCHECKED_CAST")
            val nextType = Class.forName(next.component!!.className) as Class<out Activity>
            println("== ${activity.javaClass.simpleName} starts ${nextType.simpleName}")
            // The next screen is built from the intent the previous one sent, so its extras
            // arrive.
            activity = Robolectric.buildActivity(nextType, next).setup().get()
        }
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} shows:")
        printTexts(root, "   ")
        // createBitmap rejects a zero size, so a window that was never laid out still yields a 1×1
        // image. At w960dp-h540dp mdpi, one dp is one pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screenshot.png").absoluteFile
        // PNG is lossless, so the quality of 100 is ignored.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: $png")
    }

    private fun printTexts(view: View, indent: String) {
        // An invisible or fully off-screen view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(android.graphics.Rect())) return
        if (view is TextView && view.text.isNotBlank()) println(indent + view.text)
        // Children are printed at the same indent, so the output is a flat list in tree order.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
