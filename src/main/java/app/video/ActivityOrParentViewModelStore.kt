package app.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 选择 ViewModelStore：
 * activityCache 为 true 时使用 Activity 的 ViewModelStore
 * parent 为 true 时优先使用父 Fragment 的 ViewModelStore
 * 否则使用 Fragment 自己的 ViewModelStore
 * */
class ActivityOrParentViewModelStore(
    private val activityCache: () -> Boolean,
    private val fragment: Fragment,
    private val parent: (() -> Boolean)?
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        // activityCache is checked first and overrides parent. parent is only asked when
        // activityCache returns false.
        if (activityCache()) {
            return fragment.requireActivity().viewModelStore
        } else {
            if (parent != null && parent.invoke()) {
                // With no parent fragment, the fragment's own store is used even if parent
                // returned true.
                val parentFragment = fragment.parentFragment
                if (parentFragment != null) {
                    return parentFragment.viewModelStore ?: fragment.viewModelStore
                } else {
                    return fragment.viewModelStore
                }
            } else {
                return fragment.viewModelStore
            }
        }
    }

}
