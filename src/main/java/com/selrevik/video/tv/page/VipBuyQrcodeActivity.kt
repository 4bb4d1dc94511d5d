/*
 * Shows a QR code the user scans to buy or recharge VIP, then waits for that trade's result.
 * onCreate needs a URL and a trade code from the intent, and finishes at once if either is
 * missing. Once resumed, it renders the URL as a bitmap on the IO context and shows it on the main
 * context. After a successful render the activity puts itself first in TradeCodeRegistry's
 * callback list for that code, if the list exists. onResult then runs VipBuyFinishCoroutine while
 * resumed, and onDestroy removes the registration.
 */
package com.selrevik.video.tv.page

import app.util.ScreenMetrics
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import app.concurrency.AppCoroutines
import app.util.Logger
import app.recommend.UserSession
import app.tv.callbacks.BooleanResultCallback
import app.tv.callbacks.TradeCodeRegistry
import app.tv.callbacks.VipBuyFinishCoroutine
import app.video.QrBitmapUtils
import com.selrevik.video.tv.databinding.ActivityLoginBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseActivity
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VipBuyQrcodeActivity : BaseActivity(), BooleanResultCallback {
    /**
     * Stays null when onCreate finishes early, so onDestroy then removes nothing.
     */
    private var code: String? = null

    // Inflating the binding also sets it as the content view
    private val bindingLazy: Lazy<ActivityLoginBinding> = lazy {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            layoutInflater, R.layout.activity_login, null, false
        )
        setContentView(binding.root)
        val loginBinding = binding as ActivityLoginBinding
        // The hint always shows the buy text. Only the title switches to the recharge text for a
        // user who is already VIP.
        loginBinding.mHint.text = resources.getString(R.string.scan_qrcode_to_buy)
        loginBinding.mTitle.text = resources.getString(
            if (UserSession.isVip()) R.string.scan_qrcode_to_recharge
            else R.string.scan_qrcode_to_buy_title
        )
        loginBinding
    }

    override fun onResult(result: Boolean) {
        // The result value is ignored, so success and failure both run VipBuyFinishCoroutine,
        // deferred until the activity is resumed.
        lifecycleScope.launchWhenResumed { VipBuyFinishCoroutine(this@VipBuyQrcodeActivity)() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("key_url")
        // A missing or empty extra ends the screen.
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val code = intent.getStringExtra("key_code")
        if (code.isNullOrEmpty()) {
            finish()
            return
        }
        this.code = code
        bindingLazy.value.mLoading.visibility = View.VISIBLE
        // The outer block waits for the first resume. The inner launch is a separate
        // lifecycleScope job, so it is not paused if the activity leaves the resumed state, but it
        // is still cancelled on destroy.
        lifecycleScope.launchWhenResumed {
            lifecycleScope.launch(AppCoroutines.mainContext) {
                val qrcodeBitmap = withContext(AppCoroutines.ioContext) {
                    // buildUpon().build() adds nothing, so the logged and encoded string is just
                    // the parsed URL.
                    val uri = Uri.parse(url).buildUpon()
                        .build()
                    Log.i(classTag, "buy vip by qrcode url : $uri")
                    // Width and height are both 256 dp converted to pixels, which keeps the code
                    // square.
                    QrBitmapUtils.createQrBitmap(ScreenMetrics.dpToPx(256), ScreenMetrics.dpToPx(256), uri.toString())
                }
                bindingLazy.value.mLoading.visibility = View.GONE
                // A null bitmap means the render failed. In that case no callback is registered
                // and only a toast appears.
                if (qrcodeBitmap != null) {
                    bindingLazy.value.mImage.setImageBitmap(qrcodeBitmap)
                    // Listen for the purchase result of this trade code
                    TradeCodeRegistry.registry[this@VipBuyQrcodeActivity.code!!]
                        ?.add(0, this@VipBuyQrcodeActivity)
                } else {
                    Logger.toast("二维码加载失败...")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses the code saved in onCreate and removes this activity from that code's list, if the
        // list exists.
        code?.let { TradeCodeRegistry.registry[it]?.remove(this) }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
