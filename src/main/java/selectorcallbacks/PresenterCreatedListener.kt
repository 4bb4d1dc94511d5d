/*
 * A fun interface, so a Kotlin lambda can serve as the listener.
 */
package selectorcallbacks

import androidx.leanback.widget.Presenter

/** Told once for every presenter the BizBeanPresenterSelector builds. */
fun interface PresenterCreatedListener {
    fun onPresenterCreated(presenter: Presenter)
}
