/*
 * Clears history on the server and publishes the outcome to LiveData. ClearHistoryStep runs on the
 * IO context, and its result is cast and set as success. The in projection lets callers pass a
 * LiveData of any supertype of Resource<BaseResponse>.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import app.util.Resource
import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.withContext

internal class ClearHistoryTask(
    private val liveData: MutableLiveData<in Resource<BaseResponse>>,
) {
    suspend fun execute() {
        try {
            // The cast runs outside the IO context. A result that is not a BaseResponse throws
            // here and is caught below.
            val result =
                withContext(AppCoroutines.ioContext) {
                    ClearHistoryStep().invoke()
                } as BaseResponse
            liveData.value = Resource.success(result)
        } catch (e: Throwable) {
            liveData.value = Resource.error(e)
        }
    }
}
