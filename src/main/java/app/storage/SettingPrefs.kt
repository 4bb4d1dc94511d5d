/*
 * Reads the cat2_handle setting from the "setting" store and limits its availability to debug
 * builds.
 */
package app.storage

import app.video.AppConfig

object SettingPrefs {

    val settingStore = StorageRegistry.getStore("setting")
    val store get() = settingStore
    val prefs get() = settingStore

    val isCat2HandleOn: Boolean
        get() {
            // A missing value reads as 0, so the flag is on only when exactly 1 is stored.
            return settingStore.getInt("cat2_handle", 0) == 1
        }

    val cat2Handle: Int
        get() {
            return settingStore.getInt("cat2_handle", -1)
        }

    val isCat2HandleAvailable: Boolean
        get() {
            return if (AppConfig.isDebug) {
                settingStore.isAvailable()
            } else {
                false
            }
        }

}
