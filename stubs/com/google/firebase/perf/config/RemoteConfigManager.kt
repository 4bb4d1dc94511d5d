// Stand-in for Firebase Performance's Remote Config manager (firebase-perf and Remote Config are
// not served): holds the remote values it was given and the time of the last activation.
package com.google.firebase.perf.config

import android.util.Log
import java.util.concurrent.ConcurrentHashMap

class RemoteConfigManager {
    private val values = ConcurrentHashMap<String, String>()
    @Volatile var lastActivatedMs = 0L

    fun setValues(remote: Map<String, String>) {
        values.clear()
        values.putAll(remote)
    }

    fun getRemoteConfigValueOrDefault(key: String, defaultValue: Long): Long =
        values[key]?.toLongOrNull() ?: defaultValue

    companion object {
        /** Activation succeeded (true) or found nothing new. */
        @JvmStatic fun onActivated(manager: RemoteConfigManager, activated: Boolean?) {
            if (activated == true) manager.lastActivatedMs = System.currentTimeMillis()
        }

        /** Fetch or activation failed: forget the last activation so the next call tries again. */
        @JvmStatic fun onCallFailed(manager: RemoteConfigManager, e: Exception) {
            Log.w("FirebasePerformance", "Call to Remote Config failed: $e")
            manager.lastActivatedMs = 0L
        }
    }
}
