/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served here).
 * It sends nothing anywhere: it keeps the user id, the user properties, the default parameters
 * and every logged event (with the default parameters merged in) in memory, where they can be read.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    var userId: String? = null
        private set
    val userProperties = HashMap<String, String>()
    val defaultParameters = Bundle()
    val events = ArrayList<Pair<String, Bundle>>()

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    fun setDefaultEventParameters(parameters: Bundle?) {
        if (parameters == null) defaultParameters.clear() else defaultParameters.putAll(parameters)
    }

    fun logEvent(name: String, params: Bundle?) {
        val event = Bundle(defaultParameters)
        if (params != null) event.putAll(params)
        synchronized(events) { events.add(name to event) }
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
