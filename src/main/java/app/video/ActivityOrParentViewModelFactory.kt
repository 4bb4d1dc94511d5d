/*
 * Supplies a ViewModelProvider.Factory on demand. Each call re-reads the activityCache predicate
 * and picks the host activity's default factory when it is true, or the fragment's own default
 * factory otherwise.
 */
package app.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

/**
 * 选择 ViewModelProvider.Factory：
 * activityCache 为 true 时使用 Activity 的 defaultViewModelProviderFactory
 * 否则使用 Fragment 的 defaultViewModelProviderFactory
 * */
class ActivityOrParentViewModelFactory(
    private val activityCache: () -> Boolean,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        if (activityCache()) {
            // requireActivity throws IllegalStateException if the fragment is not attached, so
            // this must run only while it is attached.
            return fragment.requireActivity().defaultViewModelProviderFactory
        } else {
            return fragment.let {
                if (it is HasDefaultViewModelProviderFactory) {
                    it.defaultViewModelProviderFactory ?: it.defaultViewModelProviderFactory
                } else it.defaultViewModelProviderFactory
            }
        }
    }

}
