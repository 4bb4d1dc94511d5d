/*
 * Three getters take a row's first item, so behaviour can differ per row. The bind listener takes
 * none and serves every row.
 */
package selectorcallbacks

import app.tv.listener.BindListener
import com.selrevik.video.tv.page.presenter.BaseHorizontalRowPresenter

/** Row behaviour chosen by the first item of a row of the BizBeanPresenterSelector. */
interface FilterRowCallbacks {
    fun getRowDecorationProvider(firstItem: Any?): BaseHorizontalRowPresenter.RowDecorationProvider?
    fun getViewHolderHasFocusListener(firstItem: Any?): BaseHorizontalRowPresenter.ViewHolderHasFocusListener?
    fun getLoadMoreListener(firstItem: Any?): BaseHorizontalRowPresenter.LoadMoreListener?
    fun getBindListener(): BindListener?
}
