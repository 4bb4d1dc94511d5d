/*
 * Runs the start-up sequence on one main-thread Handler: an identity fetch through
 * SplashViewModel, a retry posted a second after each null result, then, once an identity arrives,
 * a coroutine that awaits the global config and picks between the ad and a short logo delay. Every
 * timed step is a post on handler, so proceed and onDestroy cancel all of them with a single
 * removeCallbacksAndMessages call. proceed is the exit to the main screen and guards against
 * running twice.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.recommend.GlobalConfigManager
import app.recommend.IdentityFetcher
import app.tv.callbacks.CrashLogger
import app.tv.callbacks.SplashAdClickListener
import app.tv.callbacks.SplashDelayRunnable
import app.tv.callbacks.SplashLifecycleCallback
import app.tv.callbacks.SplashRetryRunnable
import app.util.Md5Utils
import app.video.StoragePaths
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseActivity
import com.selrevik.video.tv.vm.FeedbackViewModel
import com.selrevik.video.tv.vm.SplashViewModel
import kotlinx.coroutines.launch
import java.io.File

/**
 * The launcher: fetches the device identity (retried up to three times, then a dialog whose answer
 * ends the app), reads the global config, shows the splash ad with its countdown if its art is
 * cached, then opens the main screen.
 */
class SplashActivity : BaseActivity() {
    val handler = Handler(Looper.getMainLooper())
    private val viewModel by lazy { ViewModelProvider(this)[SplashViewModel::class.java] }
    /**
     * Seconds left on the ad countdown; tick lowers it before showing it.
     */
    private var countdown = 0
    /** The identity fetch under way: 0 the first, then each retry's count. */
    private var attempt = 0
    private lateinit var countdownView: TextView
    private val tick = object : Runnable {
        override fun run() {
            // Starting from 6, the first run shows 5 at once, later runs show 4, 3, 2, 1 a second
            // apart, and the run that reaches 0 proceeds, about five seconds after the ad appears.
            if (--countdown <= 0) { proceed(0L); return }
            countdownView.text = getString(R.string.skip) + " " + countdown
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        countdownView = findViewById(R.id.tv_countdown)!!
        val startTime = SystemClock.elapsedRealtime()
        // Each null identity posts a retry one second later carrying the current attempt; a
        // non-null one leads on to the config and the ad.
        viewModel.identityLiveData.observe(this) { identity ->
            if (identity == null) handler.postDelayed(SplashRetryRunnable(this, startTime, attempt), 1000)
            else lifecycleScope.launch { awaitGlobalConfig(); showAdOrProceed(startTime) }
        }
        // The crash record the start sent as feedback, if the last run left one, is logged.
        FeedbackViewModel.autoFeedbackResult.observe(this, CrashLogger(this)::invoke)
        // The first fetch, counted as 0.
        retry(0, startTime)
    }

    /** Fetches the identity again; after the third failure asks the user, and the answer ends the app. */
    fun retry(count: Int, startTime: Long) {
        // Counts 0 to 3 fetch; 4 or more shows the dialog instead and starts no further fetch.
        if (count > 3) {
            AlertDialog.AlertDialogBuilder().apply { message = getString(R.string.error_to_init) }
                .show(this, SplashLifecycleCallback(this))
            return
        }
        // Recorded so the next null result posts its retry with this count.
        attempt = count
        lifecycleScope.launch { IdentityFetcher(viewModel).fetch() }
    }

    private fun showAdOrProceed(startTime: Long) {
        // Only the first popup ad is shown; an empty list takes the logo path.
        val ad = GlobalConfigManager.popupAds.firstOrNull()
        if (ad == null) {
            // The logo stays at least a second before the main screen opens.
            handler.postDelayed(SplashDelayRunnable(this, startTime), maxOf(0L, 1000L - (SystemClock.elapsedRealtime() - startTime)))
            return
        }
        findViewById<ImageView>(R.id.iv_ad)!!.apply {
            visibility = View.VISIBLE
            // The art is read from the popup-ad directory under a file name that Md5Utils makes
            // from the ad's media URL.
            setImageBitmap(BitmapFactory.decodeFile(File(StoragePaths.adsPopupDir, Md5Utils.toFileName(ad.mediaUrl)).path))
            setOnClickListener(SplashAdClickListener(this@SplashActivity, ad))
        }
        countdownView.visibility = View.VISIBLE
        // Choosing the countdown skips the rest of the wait.
        countdownView.setOnClickListener { proceed(startTime) }
        // Six, so that the first tick shows 5.
        countdown = 6
        tick.run()
    }

    /**
     * Halts the countdown and hides it without leaving the splash; the main screen then opens when
     * proceed is called.
     */
    fun stopCountdown() {
        handler.removeCallbacks(tick)
        countdownView.visibility = View.GONE
    }

    /** Opens the main screen once and closes the splash. */
    fun proceed(startTime: Long) {
        // Cleared before the guard so that a pending tick, retry or delay cannot fire again even
        // when the activity is already finishing.
        handler.removeCallbacksAndMessages(null)
        // A second call, such as a skip click arriving after the countdown ended, starts nothing.
        if (isFinishing) return
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Drops pending posts so none of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
