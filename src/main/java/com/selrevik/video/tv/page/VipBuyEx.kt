/*
 * Starts a VIP purchase: it fetches a trade QR code, opens the QR screen, and checks on the server
 * whether that code has been paid. Callbacks are stored per code id in TradeCodeRegistry, and the
 * outcome is reported to every callback stored for the code. buyVip registers an ON_DESTROY
 * observer on the activity, then fetches the code on the IO context. checkTradeCode does one
 * network check, then returns to the activity's lifecycle scope. There it either notifies the
 * callbacks or posts a TradeCodeCheckTask on the shared main-thread Handler.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.tv.callbacks.BooleanResultCallback
import app.tv.callbacks.TradeCodeCheckTask
import app.tv.callbacks.TradeCodeRegistry
import com.selrevik.video.bean.parcel.TradeCode
import com.selrevik.video.tv.iyf.R
import com.tencent.mars.xlog.Log
import app.concurrency.AppCoroutines
import framework.Framework
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.Logger
import app.repository.ServiceLocator
import app.storage.UserSession
import app.util.ToastUtils

fun buyVip(context: FragmentActivity, result: BooleanResultCallback?) {
    // A logged-out user is sent to login, and result is never called on this path.
    if (!UserSession.isLoggedIn) {
        LoginActivity.start(context)
        return
    }
    // This one Handler is passed to every check, so the destroy observer can cancel all delayed
    // checks with a single call.
    val handler = Handler(Looper.getMainLooper())
    context.lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    handler.removeCallbacksAndMessages(null)
                    // Clears callbacks for every code id, not only the ones added by this call.
                    TradeCodeRegistry.registry.clear()
                    context.lifecycle.removeObserver(this)
                }
                else -> {}
            }
        }
    })
    CoroutineScope(AppCoroutines.ioContext).launch {
        runCatching {
            ServiceLocator.userApi.getTradeQrCode()
        }.onSuccess {
            if (!it.isValid()) {
                Logger.error(R.string.error_to_get_trade_code)
                // Callbacks run on the main thread once the activity is at least CREATED.
                context.lifecycleScope.launchWhenCreated {
                    result?.onResult(false)
                }
                return@launch
            }
            context.lifecycleScope.launchWhenCreated {
                ToastUtils.showToast(Framework.context.resources.getString(R.string.harry_to_trade))
                val map = TradeCodeRegistry.registry
                // Calls that get the same code_id add to the same list, so one payment result
                // reaches all of them.
                if (map[it.entity!!.code_id!!] == null) {
                    map[it.entity!!.code_id!!] = mutableListOf()
                }
                if (result != null) {
                    map[it.entity!!.code_id!!]!!.add(result)
                }
                context.startActivity(Intent(context, VipBuyQrcodeActivity::class.java).apply {
                    putExtra("key_url", it.entity!!.url!!)
                    putExtra("key_code", it.entity!!.code_id!!)
                })
                // The deadline is an absolute time in elapsed-realtime seconds. For example,
                // 120000 ms since boot plus an expire of 300 gives 420.
                checkTradeCode(context, it.entity!!, handler, (SystemClock.elapsedRealtime() / 1000) + it.entity!!.expire, result)
            }
        }.onFailure {
            Logger.error(R.string.error_to_get_trade_code)
            context.lifecycleScope.launchWhenCreated {
                result?.onResult(false)
            }
        }
    }
}

fun checkTradeCode(context: FragmentActivity, entity: TradeCode, handler: Handler, expire: Long, result: BooleanResultCallback?) {
    CoroutineScope(AppCoroutines.ioContext).launch {
        runCatching {
            ServiceLocator.userApi.checkTradeCode(entity.code_id!!)
        }.onSuccess {
            Log.i(this::class.java.simpleName, "trade code check : $it")
            context.lifecycleScope.launchWhenCreated {
                // Earlier delayed checks are dropped before this result is handled.
                handler.removeCallbacksAndMessages(null)
                // Only status 1 counts as paid. A successful response with any other status, or
                // with no entity, schedules a new check after 5000 ms.
                if (it.isSucceed() && it.entity != null && it.entity!!.status == 1) {
                    TradeCodeRegistry.registry[entity.code_id!!]?.let { array ->
                        array.forEach { cb ->
                            if (cb != null) {
                                cb.onResult(true)
                            }
                        }
                    }
                } else if (it.isSucceed()) {
                    // not paid yet, check again later
                    handler.postDelayed(TradeCodeCheckTask(expire, this, entity, context, handler, result, it), 5000)
                } else {
                    // An unsuccessful response reports false to every callback for the code, but
                    // the registry entry stays until the activity is destroyed.
                    TradeCodeRegistry.registry[entity.code_id!!]?.let { array ->
                        array.forEach { cb ->
                            if (cb != null) {
                                cb.onResult(false)
                            }
                        }
                    }
                }
            }
        }.onFailure {
            // An exception during the check is handled the same way: pending checks are cancelled
            // and false is reported.
            context.lifecycleScope.launchWhenCreated {
                handler.removeCallbacksAndMessages(null)
                TradeCodeRegistry.registry[entity.code_id!!]?.let { array ->
                    array.forEach { cb ->
                        if (cb != null) {
                            cb.onResult(false)
                        }
                    }
                }
            }
        }
    }
}
