/*
 * Checks that a success built by one result wrapper is seen as another wrapper's success, and that
 * RetryHelper.retry calls its block once plus up to the given number of retries.
 */
package resource

import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The result wrappers and retries that the home, history and settings loads rest on. */
class ResourceTest {
    @Test
    fun resultPostedUnderOneNameIsReadUnderAnother() {
        // ClearHistoryTask posts app.util.Resource; HistoryDeleteCallback reads app.net.ApiSuccess.
        val posted: app.util.Resource<String> = app.util.Resource.success("ok")
        assertTrue(posted is app.net.ApiSuccess<*>)
        assertEquals("ok", (posted as app.net.ApiSuccess<*>).data)
        val failed: Any = app.resource.Resource.error<String>(IOException("down"))
        // An error from app.resource.Resource must be an ErrorResource and not an ApiSuccess, so
        // success checks pass it by.
        assertTrue(failed is ErrorResource && failed !is app.net.ApiSuccess<*>)
    }

    @Test
    fun retryGivesUpAfterItsRetriesAndReportsEach() = runBlocking {
        var calls = 0
        val heard = mutableListOf<Int>()
        val result = RetryHelper.retry<String>(3, { n, _, e -> heard += n; assertTrue(e is IOException) }) {
            calls++
            throw IOException("down")
        }
        assertNull(result)
        // Three retries mean four calls, the first try plus one per retry; the listener hears
        // retry numbers 1 to 3, and the result is null.
        assertEquals(4, calls)
        assertEquals(listOf(1, 2, 3), heard)
    }

    @Test
    fun retryStopsAtTheFirstAnswer() = runBlocking {
        var calls = 0
        val result = RetryHelper.retry<String>(3, { _, _, _ -> }) {
            if (++calls < 2) throw IOException("once") else "answer"
        }
        assertEquals("answer", result)
        // The second call answers, so only one retry runs and its value is returned.
        assertEquals(2, calls)
    }
}
