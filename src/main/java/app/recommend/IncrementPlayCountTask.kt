/*
 * Counts one play for a show on the server from the IO context and ignores every failure.
 */
package app.recommend

import app.concurrency.AppCoroutines
import app.show.ShowRepository
import kotlinx.coroutines.withContext

internal class IncrementPlayCountTask(private val showIdCode: String) {
    /**
     * Failures of incrementPlayCount are discarded, and callers get no result.
     */
    suspend operator fun invoke() {
        runCatching {
            withContext(AppCoroutines.ioContext) { ShowRepository.api.incrementPlayCount(showIdCode) }
        }
    }
}
