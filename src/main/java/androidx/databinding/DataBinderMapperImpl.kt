/*
 * Maps a layout resource ID to the binding class generated for that layout, so data binding can
 * wrap an already inflated view. Each branch calls that binding's static bind on the given view,
 * and the component argument is never read.
 */
package androidx.databinding

import android.view.View
import com.selrevik.video.tv.databinding.ActivityFilterBinding
import com.selrevik.video.tv.databinding.ActivityHistoryBinding
import com.selrevik.video.tv.databinding.ActivityLoginBinding
import com.selrevik.video.tv.databinding.FooterPagingBinding
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.databinding.FragmentHomeRecommendBinding
import com.selrevik.video.tv.databinding.FragmentMovieBinding
import com.selrevik.video.tv.iyf.R

/** The app's binding mapper (what the data-binding compiler would generate): layout -> binding. */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Only the seven listed layouts are known. Any other ID, including a layout that has no
     * binding, throws IllegalArgumentException naming that ID, so a new bound layout needs its own
     * branch here.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding =
        when (layoutId) {
            R.layout.activity_filter -> ActivityFilterBinding.bind(view)
            R.layout.activity_history -> ActivityHistoryBinding.bind(view)
            R.layout.activity_login -> ActivityLoginBinding.bind(view)
            R.layout.footer_paging -> FooterPagingBinding.bind(view)
            R.layout.fragment_history_list -> FragmentHistoryListBinding.bind(view)
            R.layout.fragment_home_recommend -> FragmentHomeRecommendBinding.bind(view)
            R.layout.fragment_movie -> FragmentMovieBinding.bind(view)
            else -> throw IllegalArgumentException("The tag for layout $layoutId is invalid.")
        }
}
