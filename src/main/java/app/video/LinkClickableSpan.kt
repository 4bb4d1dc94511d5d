/*
 * Forwards a click to callback with the wrapped URLSpan's url, and does nothing when callback is
 * null.
 */
package app.video

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

class LinkClickableSpan(
    val callback: ((String) -> Unit)?,
    val urlSpan: URLSpan,
): ClickableSpan() {
    override fun onClick(widget: View) {
        callback?.invoke(urlSpan.url)
    }
}
