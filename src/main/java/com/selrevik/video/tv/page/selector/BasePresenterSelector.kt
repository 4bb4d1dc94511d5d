/*
 * Keeps two lookup tables that subclasses fill. One maps the class of the presenter that draws a
 * row's items to a row presenter; the other maps item classes to presenters. getPresenter tries
 * the tables in that order and throws when neither matches.
 */
package com.selrevik.video.tv.page.selector

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * Picks a presenter by the item's class, and for a ListRow by the class of the presenter that
 * draws its items, so one row presenter can serve several kinds of rows.
 */
open class BasePresenterSelector : PresenterSelector() {

    private val rowPresenters = LinkedHashMap<Class<*>, Presenter>()
    private val classPresenters = LinkedHashMap<Class<*>, Presenter>()

    fun addRowPresenter(rowPresenter: Presenter, itemPresenterClass: Class<*>) {
        rowPresenters[itemPresenterClass] = rowPresenter
    }

    fun addClassPresenter(itemClass: Class<*>, presenter: Presenter) {
        classPresenters[itemClass] = presenter
    }

    override fun getPresenter(item: Any?): Presenter {
        if (item is ListRow) {
            val adapter = item.adapter
            // The row's own selector is asked about its first item, or about null for an empty
            // row, and the class of the presenter it returns picks the row presenter.
            val itemPresenter = adapter.presenterSelector.getPresenter(if (adapter.size() > 0) adapter.get(0) else null)
            rowPresenters[itemPresenter.javaClass]?.let { return it }
        }
        if (item != null) {
            classPresenters[item.javaClass]?.let { return it }
            // After an exact class miss, the first registered supertype wins, since LinkedHashMap
            // keeps insertion order.
            classPresenters.entries.firstOrNull { it.key.isInstance(item) }?.let { return it.value }
        }
        throw IllegalArgumentException("no presenter for item : $item")
    }

    override fun getPresenters(): Array<Presenter> =
        (rowPresenters.values + classPresenters.values).distinct().toTypedArray()
}
