/*
 * Runs the feedback upload on the IO context and posts the outcome to the given LiveData as a
 * success or error Resource. Because FeedbackUploadStep hands back some failures as returned
 * values, the result is type-checked as well as guarded by try/catch.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import app.util.Resource
import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.withContext

internal class FeedbackSubmitTask(
    private val liveData: MutableLiveData<Resource<BaseResponse>>,
    private val pathname: String,
    private val desc: String,
    private val contact: String,
) {
    suspend fun execute() {
        try {
            val result =
                withContext(AppCoroutines.ioContext) {
                    FeedbackUploadStep(pathname, desc, contact).invoke()
                }
            // A JSON parse failure inside the step arrives here as a returned Exception, not a
            // thrown one.
            if (result is Exception) {
                // LiveData's value setter requires the main thread, so execute must run in a
                // main-thread coroutine.
                liveData.value = Resource.error(result)
            } else {
                liveData.value = Resource.success(result as BaseResponse)
            }
        } catch (e: Exception) {
            liveData.value = Resource.error(e)
        }
    }
}
