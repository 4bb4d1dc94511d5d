/*
 * Sets adult mode from the fragment's open flag, as a suspend call.
 */
package app.tv.listeners

import app.recommend.AdultSettingManager
import com.selrevik.video.tv.page.fragment.Cat2PasswordFragment

class PasswordSubmitJob(
    private val fragment: Cat2PasswordFragment,
) {

    suspend fun run() {
        // The flag is read when run() executes, not when the job is built.
        AdultSettingManager.setAdultMode(fragment.open)
    }
}
