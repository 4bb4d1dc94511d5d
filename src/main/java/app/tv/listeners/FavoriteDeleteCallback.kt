/*
 * Handles the result of a request that removes favorites. The value is cast to a Resource, so
 * anything else throws ClassCastException. An ApiSuccess whose BaseResponse reports failure, or
 * any Resource that is not ApiSuccess, sends RemoveFailed with the same seriesList to the
 * FavoriteViewModel and shows the failure message. A successful response does nothing here.
 */
package app.tv.listeners

import app.net.ApiSuccess
import app.net.Resource
import app.util.Logger
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.Favorites
import com.selrevik.video.tv.vm.FavoriteViewModel
import com.selrevik.video.tv.vm.PagingEvent

class FavoriteDeleteCallback(
    private val favorites: Favorites,
    private val seriesList: List<Series>,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        // The cast runs before the branch check, so a null or non-Resource result throws instead
        // of falling into the failure branch.
        when (val response = result as Resource<*>) {
            is ApiSuccess -> {
                // Both the transport and the server body must succeed; an HTTP-level success with
                // a failed body counts as a failure.
                if (!(response.data as BaseResponse).isSucceed()) {
                    (favorites.viewModel() as FavoriteViewModel)
                        .onEvent(PagingEvent.RemoveFailed(seriesList))
                    Logger.showRes(R.string.delete_history_failed)
                }
            }
            else -> {
                (favorites.viewModel() as FavoriteViewModel)
                    .onEvent(PagingEvent.RemoveFailed(seriesList))
                Logger.showRes(R.string.delete_history_failed)
            }
        }
    }
}
