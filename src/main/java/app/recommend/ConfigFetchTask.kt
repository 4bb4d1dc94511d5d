package app.recommend

import androidx.lifecycle.MutableLiveData
import app.concurrency.AppCoroutines
import app.util.Resource
import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

internal class ConfigFetchTask(
    private val liveData: MutableLiveData<in Resource<BaseResponse>>,
) : suspend (CoroutineScope) -> Unit {
    /** As a coroutine block for launch; the continuation argument is unused. */
    constructor(liveData: MutableLiveData<in Resource<BaseResponse>>, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(liveData)

    override suspend fun invoke(scope: CoroutineScope) = execute()

    suspend fun execute() {
        try {
            // The cast runs outside the IO context. A result that is not a BaseResponse throws
            // here and is caught below.
            val result =
                withContext(AppCoroutines.ioContext) {
                    ConfigFetchStep().invoke()
                } as BaseResponse
            liveData.value = Resource.success(result)
        } catch (e: Throwable) {
            liveData.value = Resource.error(e)
        }
    }
}
