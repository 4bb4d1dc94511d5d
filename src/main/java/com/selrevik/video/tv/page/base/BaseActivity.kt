/*
 * Base for the app's activities: it makes the window fullscreen, logs lifecycle calls and keeps
 * inBackground. That flag is true after onSaveInstanceState or onStop and is cleared again on
 * create, start, resume and pause. While it is true, back presses and key downs are ignored. On
 * create, resume and stop it re-reads Statistics.firebaseEnabled and registers or unregisters the
 * startup trace to match. On create it can clear a fixed orientation for translucent or floating
 * windows and restore class loaders of saved bundles, both before super.onCreate.
 */
package com.selrevik.video.tv.page.base

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.google.firebase.perf.metrics.AppStartTrace
import com.tencent.mars.xlog.Log
import helper.ActivityHelper
import helper.DeviceHelper
import startup.StartupLifecycleCallbacks
import statistics.Statistics

abstract class BaseActivity : FragmentActivity() {

    protected val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 当前 Activity 是否已经后台（分两个阶段，部分 Activity 是 PAUSE 之后或 STOP 后）
     */
    protected var inBackground = false

    private var isResumed = false
    val classTag: String
        get() = javaClass.simpleName

    /**
     * Called on create, resume and stop, so a change in firebaseEnabled takes effect at the next
     * of these calls.
     */
    private fun toggleStartupTrace() {
        if (Statistics.firebaseEnabled) {
            val callbacks = StartupLifecycleCallbacks.getInstance()
            // Locking the shared instance and checking isRegistered ensures the application gets
            // these callbacks at most once. If applicationContext is not an Application, nothing
            // is registered and the flag stays false.
            synchronized(callbacks) {
                if (!callbacks.isRegistered) {
                    val context = applicationContext
                    if (context is Application) {
                        context.registerActivityLifecycleCallbacks(callbacks)
                        callbacks.isRegistered = true
                    }
                }
            }
            // Unlike the shared callbacks, this call is made on every pass with no flag check.
            AppStartTrace.getInstance().registerActivityLifecycleCallbacks(this)
        } else {
            val callbacks = StartupLifecycleCallbacks.getInstance()
            synchronized(callbacks) {
                if (callbacks.isRegistered) {
                    val context = applicationContext
                    if (context is Application) {
                        context.unregisterActivityLifecycleCallbacks(callbacks)
                        callbacks.isRegistered = false
                    }
                }
            }
            AppStartTrace.getInstance().unregisterActivityLifecycleCallbacks()
        }
    }

    override fun onBackPressed() {
        // Ignored once state is saved or the activity is stopped.
        if (inBackground) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(classTag, "--> onCreate")
        toggleStartupTrace()
        // Translucent or floating activities get their fixed orientation cleared
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation()
            }
        }

        // Restore the class loader of the saved state bundles on Android P and Q
        if (DeviceHelper.needsClassLoaderFix() && savedInstanceState != null) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                savedInstanceState.classLoader = javaClass.classLoader
                // Runs before super.onCreate reads the state, so each nested saved-state bundle
                // also unparcels with the app's class loader.
                savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")
                    ?.let { registry ->
                        registry.keySet()?.forEach {
                            (registry.get(it) as? Bundle)?.classLoader = javaClass.classLoader
                        }
                    }
            }
        }
        super.onCreate(savedInstanceState)
        ActivityHelper.setup(this)
        // Passing the same value as flag and mask turns fullscreen on without touching other
        // flags.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        inBackground = false
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(classTag, "--> onDestroy")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (inBackground) {
            // Returning true marks the key as consumed, so it does not reach the window or its
            // views.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Makes later intent reads return the newest intent instead of the launch intent.
        setIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        inBackground = false
        isResumed = false
        Log.d(classTag, "--> onPause")
    }

    final override fun onResume() {
        toggleStartupTrace()
        super.onResume()
        inBackground = false
        isResumed = true
        Log.d(classTag, "--> onResume")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Set here because state saving can come before onStop.
        inBackground = true
    }

    final override fun onStart() {
        super.onStart()
        inBackground = false
    }

    final override fun onStop() {
        toggleStartupTrace()
        super.onStop()
        inBackground = true
    }

    private fun fixOrientation() {
        try {
            // Reads the private mActivityInfo of Activity by reflection and sets its orientation
            // to unspecified; on any error it only logs a warning.
            val field =
                Activity::class.java.getDeclaredField("mActivityInfo").apply { isAccessible = true }
            (field[this] as ActivityInfo).screenOrientation =
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } catch (e: Exception) {
            Log.w("ActivityExtension", "fixOrientation failed : $e")
        }
    }

    private fun isTranslucentOrFloating() = try {
        // Reads the hidden Window styleable array and calls the hidden static ActivityInfo check;
        // any exception gives false, so fixOrientation is skipped.
        val field = Class.forName("com.android.internal.R\$styleable").getDeclaredField("Window")
            .apply { isAccessible = true }
        val array = obtainStyledAttributes(field[null] as IntArray)
        val method = ActivityInfo::class.java.getDeclaredMethod(
            "isTranslucentOrFloating", TypedArray::class.java
        ).apply { isAccessible = true }
        (method.invoke(null, array) as Boolean)
    } catch (e: Exception) {
        Log.w("ActivityExtension", "isTranslucentOrFloating check failed : $e")
        false
    }
}
