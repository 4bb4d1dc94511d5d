package androidx.core.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.util.FragmentBindingLazy
import com.selrevik.video.tv.page.base.FSBaseFragment

/** When the fragment's view is destroyed, its binding is dropped and the fragment is told. */
class e_2(
    private val target: Any,
    private val fragment: Fragment,
    private val kind: Int,
    private val callback: FSBaseFragment.BindingCallback,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY) return
        source.lifecycle.removeObserver(this)
        (target as FragmentBindingLazy<*>).binding = null
        callback.onBindingDestroyed()
    }
}
