/*
 * Deletes favorites for the showIdCodes string in one request and reports through the LiveData.
 * Unlike the create and destroy tasks, it builds its values with Resource.wrapResp and
 * Resource.wrapError rather than success and error.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.show.ShowRepository
import app.concurrency.AppCoroutines
import app.resource.Resource
import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.withContext

internal class DeleteFavoritesTask(
    private val liveData: MutableLiveData<Resource<BaseResponse>>,
    private val showIdCodes: String
) {
    /**
     * Any Throwable, cancellation included, is posted as an error rather than rethrown.
     */
    suspend fun invoke() {
        try {
            val result = withContext(AppCoroutines.ioContext) {
                ShowRepository.api.deleteFavorites(showIdCodes)
            }
            // setValue requires the main thread, so invoke must be called there.
            liveData.value = Resource.wrapResp(result)
        } catch (e: Throwable) {
            liveData.value = Resource.wrapError(e)
        }
    }
}
