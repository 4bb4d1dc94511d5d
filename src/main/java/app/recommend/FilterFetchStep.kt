/*
 * Requests one page of the filtered list, using the view model's saved cursor to pick the page.
 */
package app.recommend

import app.network.filterApi
import com.selrevik.video.tv.vm.FilterViewModel

internal class FilterFetchStep(
    private val channelId: Int,
    private val showTypeId: Int,
    private val regionId: Int,
    private val langId: Int,
    private val sortId: Int,
    private val viewModel: FilterViewModel,
    private val yearRange: String,
) {
    suspend operator fun invoke(): Any? {
        // A null cursor becomes an empty key, which is what the first request sends.
        val pageKey = viewModel.start ?: ""
        return filterApi.getFilterList(
            channelId,
            showTypeId,
            regionId,
            langId,
            yearRange,
            sortId,
            pageKey,
            60,
        )
    }
}
