package androidx.constraintlayout.core.state

import com.getkeepsafe.relinker.ReLinker
import com.tencent.mars.xlog.Log

/** ReLinker's logger: its messages go to the app log. */
class e_2(private val kind: Int) : ReLinker.Logger {
    override fun log(message: String) {
        Log.d("ReLinker", message)
    }
}
