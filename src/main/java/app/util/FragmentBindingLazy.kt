/*
 * Builds a data binding for a fragment's view on the first read of value and caches it. That first
 * read also ties the binding to the view lifecycle and registers a BindingReleaseObserver on it.
 */
package app.util

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.selrevik.video.tv.page.base.FSBaseFragment

class FragmentBindingLazy<T : ViewDataBinding>(
    private val fragment: Fragment, callback: FSBaseFragment.BindingCallback,
    private val viewFactory: (View) -> T,
) : Lazy<T> {
    var binding: T? = null
    private val observer = BindingReleaseObserver(this, callback)

    override val value: T
        get() = binding ?: run {
            // requireView throws when the fragment has no view, so value may only be read while
            // the fragment's view exists.
            val binding = viewFactory(fragment.requireView())
            binding.lifecycleOwner = fragment.viewLifecycleOwner
            fragment.viewLifecycleOwner.lifecycle.addObserver(observer)
            this.binding = binding
            binding
        }

    override fun isInitialized(): Boolean {
        return binding != null
    }
}
