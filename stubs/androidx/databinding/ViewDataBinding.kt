// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (not served): holds the
// root view, maps tagged/id'd views of a layout to binding slots, and runs executeBindings on
// the main thread's next pass after requestRebind, or on executePendingBindings.
package androidx.databinding

import android.os.Handler
import android.os.Looper
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import java.util.WeakHashMap

abstract class ViewDataBinding protected constructor(
    @Suppress("UNUSED_PARAMETER") bindingComponent: DataBindingComponent?,
    private val rootView: View,
    @Suppress("UNUSED_PARAMETER") localFieldCount: Int
) : ViewBinding {

    constructor(bindingComponent: DataBindingComponent?, rootView: View) : this(bindingComponent, rootView, 0)

    /**
     * This stub only stores the owner. In the library, setting an owner also observes its
     * lifecycle, so rebinds wait until it is started and LiveData used in bindings is followed.
     */
    var lifecycleOwner: LifecycleOwner? = null

    override fun getRoot(): View = rootView

    protected fun setRootTag(view: View) {
        bindings[view] = this
    }

    protected open fun executeBindings() {}
    open fun hasPendingBindings(): Boolean = false
    open fun invalidateAll() {}
    open fun setVariable(variableId: Int, variable: Any?): Boolean = false
    protected open fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    /** As in the library, the bindings run on the main thread's next pass, not at once. */
    protected fun requestRebind() {
        mainHandler.post { executePendingBindings() }
    }

    fun executePendingBindings() {
        if (hasPendingBindings()) executeBindings()
    }

    /**
     * This stub does nothing here. The library notifies the property-change callbacks registered
     * on the binding.
     */
    fun notifyPropertyChanged(@Suppress("UNUSED_PARAMETER") fieldId: Int) {}

    companion object {
        private val bindings = WeakHashMap<View, ViewDataBinding>()
        private val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun getBinding(view: View): ViewDataBinding? = bindings[view]

        /**
         * Slot 0 is the root; a view tagged "binding_N" goes to slot N and a view whose id is in
         * viewsWithIds to the slot mapped there.
         */
        @JvmStatic
        protected fun mapBindings(
            component: DataBindingComponent?, root: View, numBindings: Int,
            includes: Any?, viewsWithIds: SparseIntArray?
        ): Array<Any?> {
            val out = arrayOfNulls<Any>(numBindings)
            fun walk(v: View) {
                val tag = v.tag
                if (v === root) out[0] = v
                else if (tag is String && tag.startsWith("binding_")) tag.substring(8).toIntOrNull()?.let { if (it < numBindings) out[it] = v }
                else if (viewsWithIds != null && v.id != View.NO_ID) {
                    val slot = viewsWithIds.get(v.id, -1)
                    if (slot in 0 until numBindings && out[slot] == null) out[slot] = v
                }
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            return out
        }
    }
}
