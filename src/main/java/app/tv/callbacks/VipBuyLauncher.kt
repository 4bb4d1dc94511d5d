package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.buyVip

class VipBuyLauncher(
    private val fragment: MovieFragment,
) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached when this is invoked.
        buyVip(fragment.requireActivity(), MovieFragmentRefreshCallback(fragment))
    }
}
