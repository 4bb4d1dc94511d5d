/*
 * Checks whether a show is a favorite and publishes the outcome to LiveData. The API call runs on
 * the IO context, and then success or error is assigned as the value. Because LiveData's setValue
 * needs the main thread, this must be called from a coroutine running there.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import app.show.ShowRepository
import app.resource.Resource
import com.selrevik.video.bean.netapi.response.home.ShowFavoriteCheck
import kotlinx.coroutines.withContext

suspend fun checkFavorite(liveData: MutableLiveData<Resource<ShowFavoriteCheck>>, showIdCode: String) {
    // Catches Throwable, so cancellation is also posted as an error result.
    liveData.value = try {
        withContext(AppCoroutines.ioContext) {
            // Runs on the IO context; liveData is set back on the caller's context.
            ShowRepository.api.checkFavorite(showIdCode)
        }.let { Resource.success(it) }
    } catch (ex: Throwable) {
        Resource.error(ex)
    }
}
