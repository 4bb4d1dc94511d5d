package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.buyVip

class VipBuyLauncher(
    private val fragment: MovieFragment,
) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is not attached when this is invoked. A paid trade
        // fetches the user again, and the page reloads once they are a VIP.
        buyVip(fragment.requireActivity(), MovieFragmentResumeCallback2(fragment))
    }
}
