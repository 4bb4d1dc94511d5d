/*
 * Adds one show, by its ID code, to favorites and reports the result through the given LiveData.
 * Invoke it from a coroutine on the main thread, because the value is set directly once the
 * IO-context request returns.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import app.resource.Resource
import app.show.ShowRepository
import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.withContext

internal class CreateFavoriteTask(
    private val liveData: MutableLiveData<Resource<BaseResponse>>,
    private val showIdCode: String,
) {
    /**
     * Posts the createFavorite result for showIdCode. Any throwable becomes Resource.error instead
     * of propagating.
     */
    suspend operator fun invoke() {
        try {
            val result = withContext(AppCoroutines.ioContext) { ShowRepository.api.createFavorite(showIdCode) }
            // Assigned after withContext returns, on the caller's context.
            liveData.value = Resource.success(result)
        } catch (throwable: Throwable) {
            liveData.value = Resource.error(throwable)
        }
    }
}
