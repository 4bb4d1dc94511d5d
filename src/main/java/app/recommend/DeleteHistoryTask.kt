/*
 * Deletes history entries for the showIdCodes string and publishes the outcome to LiveData.
 * DeleteHistoryStep runs on the IO context. Back on the caller's context, the result is cast and
 * set as success, so execute must run on the main thread.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import app.util.Resource
import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.withContext

internal class DeleteHistoryTask(
    private val liveData: MutableLiveData<Resource<BaseResponse>>,
    private val showIdCodes: String,
) {
    suspend fun execute() {
        try {
            // A result that is not a BaseResponse makes the cast fail. That failure is published
            // as an error.
            val result =
                withContext(AppCoroutines.ioContext) {
                    DeleteHistoryStep(showIdCodes).invoke()
                } as BaseResponse
            liveData.value = Resource.success(result)
        } catch (e: Throwable) {
            // This catches Throwable, so any failure reaches observers instead of escaping the
            // coroutine.
            liveData.value = Resource.error(e)
        }
    }
}
