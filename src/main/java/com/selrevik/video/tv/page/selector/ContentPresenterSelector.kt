/*
 * Registers the search page's presenters. A row whose first item is drawn by
 * SmallVerticalContentPresenter gets a TypeZeroListRowPresenter for the given page, a Footer gets
 * a TypeFooterPresenter, and any other item makes getPresenter throw.
 */
package com.selrevik.video.tv.page.selector

import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.bean.Footer
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.page.presenter.TypeFooterPresenter
import com.selrevik.video.tv.page.presenter.row.TypeZeroListRowPresenter

/** Search results: rows of posters that open the show (counted under [page]) and the footer. */
class ContentPresenterSelector(page: Page) : BasePresenterSelector() {
    init {
        addRowPresenter(TypeZeroListRowPresenter(page), SmallVerticalContentPresenter::class.java)
        addClassPresenter(Footer::class.java, TypeFooterPresenter())
    }
}
