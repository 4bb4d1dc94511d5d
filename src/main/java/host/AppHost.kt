/*
 * host reads AppConfig.appContext on each access, while path is one ApiPath made when AppHost
 * loads.
 */
package host

import android.content.Context
import app.video.AppConfig

/** The app as host of the update files: [host] is the application context. */
object AppHost {
    val host: Context get() = AppConfig.appContext

    /** The api path that an update check starts from; nothing in it is kept between checks. */
    val path = ApiPath()

    class ApiPath {
        fun reset() {
        }
    }
}
