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
    /**
     * Suspends until the activity is destroyed and reruns the block each time it reaches minState
     * again.
     */
    suspend fun run() {
        activity.repeatOnLifecycle(minState) {
            // This launch uses the main activity's scope, so falling below minState does not
            // cancel it.
            mainActivity.lifecycleScope.launch {
                // Only the first notice is opened, and an empty list opens nothing.
                GlobalConfigManager.notices.firstOrNull()?.let {
                    val intent = Intent(mainActivity, NoticeActivity::class.java)
                    intent.putExtra("notice", it)
                    mainActivity.startActivity(intent)
                }
            }
        }
    }
}
