package com.selrevik.video.tv.page

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.resource.ApiSuccess
import com.selrevik.video.bean.netapi.BaseEntityResponse
import app.tv.startup.StartupRunnable
import app.video.QrBitmapUtils
import com.selrevik.video.tv.databinding.ActivityLoginBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity
import com.selrevik.video.tv.vm.LoginViewModel
import statistics.PageName
import java.util.UUID

/**
 * Login by QR code: the code is made here and shown as a QR; the view model polls
 * user/qrcode/check with it every 3 s until the phone confirms, then the user is stored and the
 * page closes.
 */
class LoginActivity : TvBaseActivity() {
    val viewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }
    private val poll = StartupRunnable(this, 3)

    override fun getPageType() = PageName.USER_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.mTitle.setText(R.string.login)
        binding.mHint.setText(R.string.scan_qrcode_to_login)
        val code = UUID.randomUUID().toString().replace("-", "")
        viewModel.loginCode = code
        binding.mImage.setImageBitmap(QrBitmapUtils.createQrBitmap(512, 512, code))
        binding.mLoading.visibility = View.GONE
        viewModel.loginResult.observe(this) {
            if (it is ApiSuccess<*> && (it.data as? BaseEntityResponse<*>)?.entity != null) finish() else mainHandler.postDelayed(poll, 3000)
        }
        mainHandler.postDelayed(poll, 3000)
    }

    override fun onDestroy() {
        mainHandler.removeCallbacks(poll)
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java).addFlags(if (context is Activity) 0 else Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
