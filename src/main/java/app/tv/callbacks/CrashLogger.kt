/*
 * Callback that takes the last crash resource and only logs it under the splash activity's tag.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.SplashActivity
import com.tencent.mars.xlog.Log
import resource.Resource

class CrashLogger(val activity: SplashActivity): (Resource<*>) -> Unit {
    override fun invoke(lastCrash: Resource<*>) {
        Log.i(activity.classTag, "Send last crash : ${lastCrash}")
    }
}
