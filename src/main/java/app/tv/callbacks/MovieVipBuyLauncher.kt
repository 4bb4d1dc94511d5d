/*
 * Opens the VIP purchase from the fragment's activity, reporting the trade result to
 * MovieFragmentStateCallback.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.buyVip

class MovieVipBuyLauncher(
    private val fragment: MovieFragment,
) : () -> Unit {
    override fun invoke() {
        buyVip(fragment.requireActivity(), MovieFragmentStateCallback(fragment))
    }
}
