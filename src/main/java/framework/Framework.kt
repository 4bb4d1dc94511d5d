/*
 * Both getters read ContextProvider on each access, so they throw until its contextGetter is set.
 */
package framework

import android.content.Context
import core.ContextProvider

/** The framework's view of the application context, the one ContextProvider holds. */
object Framework {
    val contextGetter: () -> Context get() = ContextProvider.contextGetter
    val context: Context get() = contextGetter()
}
