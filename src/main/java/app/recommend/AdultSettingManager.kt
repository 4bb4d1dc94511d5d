/*
 * Holds the adult-content setting in a LiveData, taking it from local prefs and, for logged-in
 * users, syncing it with the settings service. fetchAdultSetting uses the cached pref and calls
 * the server only when the user is logged in and the cache holds -1. setAdultMode writes the pref
 * and LiveData first, then pushes the change and rolls both back if the push fails. Both methods
 * assign adultState.value, so they must run on the main thread.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import kotlinx.coroutines.withContext
import repository.SettingsRepository
import resource.ApiSuccess
import resource.Resource
import app.storage.SettingPrefs
import app.storage.UserSession

object AdultSettingManager {

    // -1 while the adult setting is unknown
    val adultState = MutableLiveData(-1)

    suspend fun fetchAdultSetting() {
        val adult = SettingPrefs.cat2Handle
        if (!UserSession.isLoggedIn) {
            adultState.value = adult
            return
        }
        // A cached value other than -1 is used without a server call; a stored 0 goes straight to
        // adultState.
        if (adult != -1) {
            adultState.value = adult
            return
        }
        val result = withContext(AppCoroutines.ioContext) {
            SettingsRepository.service.getSettings()
        }.let { Resource.fromResponse(it) }
        if (result is ApiSuccess) {
            SettingPrefs.prefs.putInt("cat2_handle", result.data.adult)
            adultState.value = result.data.adult
        } else {
            adultState.value = adult
        }
    }

    suspend fun setAdultMode(enabled: Boolean) {
        val newState = if (enabled) 1 else 0
        // Read before the write below, so a failed server update can restore it.
        val oldState = SettingPrefs.cat2Handle
        if (enabled) {
            SettingPrefs.prefs.putInt("cat2_handle", 1)
        } else {
            SettingPrefs.prefs.putInt("cat2_handle", 0)
        }
        adultState.value = newState
        // Logged-out users keep the change only locally.
        if (!UserSession.isLoggedIn) return
        try {
            withContext(AppCoroutines.ioContext) {
                SettingsRepository.service.updateSetting("adult", newState.toString())
            }.let {
                // A non-success response and a thrown exception both restore oldState in the pref
                // and the LiveData.
                if (!it.isSucceed) {
                    SettingPrefs.prefs.putInt("cat2_handle", oldState)
                    adultState.value = oldState
                }
            }
        } catch (e: Exception) {
            SettingPrefs.prefs.putInt("cat2_handle", oldState)
            adultState.value = oldState
        }
    }
}
