/*
 * Holds the retry loop for API calls.
 */
package resource

import com.selrevik.video.bean.netapi.BaseResponse
import kotlinx.coroutines.CancellationException

object RetryHelper {
    /**
     * Runs block up to retryCount more times while it throws or the server refuses the response;
     * onRetry hears each failed attempt. Returns the last response, or null when every attempt threw.
     */
    suspend fun <T> retry(retryCount: Int, onRetry: Function3<Int, T?, Throwable?, Unit>, block: suspend () -> T): T? {
        var last: T? = null
        // Runs retryCount + 1 times. With 2, it makes attempts 0 to 2, and onRetry hears 1 and 2
        // but not the last failure. A negative count runs nothing.
        for (attempt in 0..retryCount) {
            var error: Throwable? = null
            try {
                last = block()
                if (last !is BaseResponse || last.isSucceed) return last
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                error = e
            }
            if (attempt < retryCount) onRetry(attempt + 1, last, error)
        }
        return last
    }
}
