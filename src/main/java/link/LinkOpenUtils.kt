/*
 * Starts activities for links: either PlaybackActivity with the show code and the source page as
 * extras, or an ACTION_VIEW intent for any url.
 */
package link

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.page.PlaybackActivity
import com.tencent.mars.xlog.Log

/** Opens what an item or notice links to: a show's playback page, or a web link. */
object LinkOpenUtils {
    /** The playback page of a show; [page] is where the click came from. */
    fun open(activity: Activity, showIdCode: String, page: Page) {
        activity.startActivity(
            Intent(activity, PlaybackActivity::class.java)
                .putExtra("show_id_code", showIdCode)
                .putExtra("click_page", page)
        )
    }

    /** A link given as text (a notice's jumpUri). */
    fun open(activity: Activity, uri: String) = openLink(activity, uri)

    fun openLink(context: Context, url: String) {
        // Uri.parse does not check the text, so a bad url reaches the system as it is.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the url, the click is logged and nothing else happens.
            Log.w("LinkOpenUtils", "no app opens $url")
        }
    }
}
