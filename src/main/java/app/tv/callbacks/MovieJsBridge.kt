/*
 * Relays web page events to the fragment: start, error and redirect call loadUrl with loading set,
 * while finish and load clear it.
 */
package app.tv.callbacks

import app.support.CompatHelper
import com.selrevik.video.tv.page.MovieFragment

class MovieJsBridge(
    private val fragment: MovieFragment,
) : CompatHelper() {
    override fun onPageFinish(
        url: String,
        vararg args: Any?,
    ) {
        // After a finished page, the fragment is also asked to reload.
        fragment.loadUrl(url, loading = false)
        fragment.reloadPage()
    }

    override fun onPageStart(
        url: String?,
        vararg args: Any?,
    ) {
        fragment.loadUrl(url, loading = true)
    }

    override fun onPageError(
        url: String?,
        vararg args: Any?,
    ) {
        fragment.loadUrl(url, loading = true)
    }

    override fun onRefresh(vararg args: Any?) {
        MovieFragment.getViewModel(fragment).setLoadingVisible(false)
    }

    override fun onPageRedirect(
        url: String?,
        vararg args: Any?,
    ) {
        fragment.loadUrl(url, loading = true)
        // Hands the player's current state back to the fragment after a redirect.
        fragment.onPlayerStateChanged(fragment.player.currentState)
    }

    override fun onPageLoad(
        url: String?,
        vararg args: Any?,
    ) {
        fragment.loadUrl(url, loading = false)
    }
}
