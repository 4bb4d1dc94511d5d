package app.tv.callbacks

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.recommend.GlobalConfigManager
import com.selrevik.video.tv.page.MainActivity
import com.selrevik.video.tv.page.NoticeActivity
import kotlinx.coroutines.launch

class RepeatOnLifecycleTask(
    private val activity: FragmentActivity,
    private val minState: Lifecycle.State,
    private val mainActivity: MainActivity,
) {
    // set once the notice is opened, so returning from it does not open it again
    private var noticeOpened = false

    /**
     * Suspends until the activity is destroyed and reruns the block each time it reaches minState
     * again; the notice is opened only on the first pass that has one.
     */
    suspend fun run() {
        activity.repeatOnLifecycle(minState) {
            // This launch uses the main activity's scope, so falling below minState does not
            // cancel it.
            mainActivity.lifecycleScope.launch {
                // Only the first notice is opened, and an empty list opens nothing.
                if (noticeOpened) return@launch
                GlobalConfigManager.notices.firstOrNull()?.let {
                    noticeOpened = true
                    val intent = Intent(mainActivity, NoticeActivity::class.java)
                    intent.putExtra("notice", it)
                    mainActivity.startActivity(intent)
                }
            }
        }
    }
}
