/*
 * Three pass-through wrappers. Each implements a BasePresenter listener and sends every call, with
 * its arguments unchanged, to the target it was built with.
 */
package selectorcallbacks

import android.view.KeyEvent
import android.view.View
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter

/** Hands a presenter's key events on to the selector's listener. */
class KeyListenerAdapter(private val target: BasePresenter.OnItemKeyListener) : BasePresenter.OnItemKeyListener {
    /**
     * Returns the target's answer as it is.
     */
    override fun onItemKey(view: View, keyCode: Int, event: KeyEvent, itemHolder: BaseViewHolder, item: Any): Boolean =
        target.onItemKey(view, keyCode, event, itemHolder, item)
}

/** Hands a presenter's focus changes on to the selector's listener. */
class FocusChangedListenerAdapter(private val target: BasePresenter.OnItemFocusChangedListener) :
    BasePresenter.OnItemFocusChangedListener {
    override fun onItemFocusChanged(view: View, hasFocus: Boolean, itemHolder: BaseViewHolder, item: Any) =
        target.onItemFocusChanged(view, hasFocus, itemHolder, item)
}

/** Hands a presenter's selected-item question on to the selector's provider. */
class ProviderAdapter(private val target: BasePresenter.SelectedItemProvider) : BasePresenter.SelectedItemProvider {
    /**
     * May give null, as the target's provide may.
     */
    override fun provide(presenter: BasePresenter, viewHolder: BaseViewHolder, item: Any): Any? =
        target.provide(presenter, viewHolder, item)
}
