/*
 * Fetches a filtered list page on the IO context and, on the caller's context, stores the paging
 * state and posts the page to the view model's LiveData. Each successful call moves the cursor on,
 * so the next call asks for the following page.
 */
package app.recommend

import app.concurrency.AppCoroutines
import app.util.Resource
import com.selrevik.video.bean.netapi.response.filter.FilterListResponse
import com.selrevik.video.tv.vm.FilterViewModel
import kotlinx.coroutines.withContext

internal class FilterLoadTask(
    private val channelId: Int,
    private val showTypeId: Int,
    private val regionId: Int,
    private val langId: Int,
    private val sortId: Int,
    private val viewModel: FilterViewModel,
    private val yearRange: String,
) {
    suspend fun execute() {
        try {
            val result =
                withContext(AppCoroutines.ioContext) {
                    FilterFetchStep(
                        channelId = channelId,
                        showTypeId = showTypeId,
                        regionId = regionId,
                        langId = langId,
                        sortId = sortId,
                        viewModel = viewModel,
                        yearRange = yearRange,
                    ).invoke()
                } as FilterListResponse?
            if (result != null) {
                viewModel.hasMore = result.hasMore
                // The cursor is saved for the next request, which FilterFetchStep reads from
                // viewModel.start.
                viewModel.start = result.start
                viewModel.filterLiveData.value = Resource.success(result)
            }
        } catch (e: Exception) {
            // This also catches a ClassCastException raised when the step returns a non-null value
            // of another type.
            viewModel.filterLiveData.value = Resource.error(e)
        }
    }
}
