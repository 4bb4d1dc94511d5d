/*
 * Loads the channel list and the filter conditions in one IO block, each request wrapped in
 * RetryHelper.retry with retryCount 3. The channel result goes to the LiveData passed in, and the
 * filter result goes to RecommendViewModel's shared filterConditions. The two nested logger
 * objects are the onRetry callbacks. They log each retry with its response and print a stack trace
 * when a throwable is passed.
 */
package app.recommend

import androidx.lifecycle.MutableLiveData
import com.selrevik.video.bean.netapi.response.filter.FilterConditionResponse
import com.selrevik.video.bean.netapi.response.home.ChannelListResponse
import com.selrevik.video.tv.vm.RecommendViewModel
import com.tencent.mars.xlog.Log
import app.concurrency.AppCoroutines
import kotlinx.coroutines.withContext
import repository.ChannelRepository
import app.network.filterApi
import resource.ErrorResource
import resource.Resource
import resource.RetryHelper

class ChannelListLoader(private val liveData: MutableLiveData<Resource<ChannelListResponse>>) {
    /**
     * Receives the retry number, the response if any, and the throwable if that attempt threw.
     */
    object ChannelRetryLogger : Function3<Int, ChannelListResponse?, Throwable?, Unit> {
        override fun invoke(retry: Int, response: ChannelListResponse?, e: Throwable?) {
            Log.w("RecommendViewModel", "getChannelList retry : $retry, response : $response")
            if (e != null) {
                Log.printErrStackTrace("RecommendViewModel", e, "")
            }
        }
    }

    object FilterRetryLogger : Function3<Int, FilterConditionResponse?, Throwable?, Unit> {
        override fun invoke(retry: Int, response: FilterConditionResponse?, e: Throwable?) {
            Log.w("RecommendViewModel", "getFilterCondition retry : $retry, response : $response")
            if (e != null) {
                Log.printErrStackTrace("RecommendViewModel", e, "")
            }
        }
    }

    suspend fun load() {
        try {
            // The filter request starts only after the channel request and its retries finish. An
            // exception thrown here skips both publishes and reaches the catch below.
            val (channelListResponse, filterConditionResponse) = withContext(AppCoroutines.ioContext) {
                val channelResponse =
                    RetryHelper.retry(retryCount = 3, onRetry = ChannelRetryLogger) {
                        ChannelRepository.service.getChannelList()
                    }
                val filterResponse =
                    RetryHelper.retry(retryCount = 3, onRetry = FilterRetryLogger) {
                        filterApi.getFilterConditions()
                    }
                Pair(channelResponse, filterResponse)
            }
            // retry can yield null, and a null channel response becomes an ErrorResource instead
            // of leaving liveData unset.
            val channelResource = channelListResponse
                ?.let { Resource.fromResponse(it) }
                ?: ErrorResource("unkonwn error", Exception())
            liveData.value = channelResource
            // A null filter response leaves filterConditions unchanged, so its observers keep
            // their previous value.
            if (filterConditionResponse != null) {
                RecommendViewModel.filterConditions.value = Resource.fromResponse(filterConditionResponse)
            }
        } catch (e: Exception) {
            // Only the caller's liveData gets the error; filterConditions is not touched on
            // failure.
            liveData.value = Resource.fromException(e)
        }
    }
}
