/*
 * Adapts a cursor-paged server API to Paging 3. The subclass fetches one response per string key
 * on the IO context. A succeeded response becomes a page of extracted items whose next key is the
 * response's start, while a failed response or a thrown error becomes a LoadResult.Error. Paging
 * runs forward only.
 */
package com.selrevik.video.tv.vm

import android.os.Parcelable
import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.concurrency.AppCoroutines
import app.recommend.ListExtractor
import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.tv.net.exception.ErrorResponseException
import com.selrevik.video.tv.net.exception.FailureResponseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

/**
 * Pages through a server list by its start cursor: load(key) fetches one response, the extractor
 * turns it into items, and the response's start is the next key while hasMore holds.
 */
abstract class BasePagingSource<P : Parcelable, V : Parcelable, PR : BaseMoreResponse<P>>(
    private val extractor: ListExtractor<P, V, PR>,
) : PagingSource<String, V>() {

    /** Each element of the response's list becomes one item through transform. */
    constructor(transform: (P) -> V) : this(object : ListExtractor<P, V, PR> {
        override fun extractItems(response: PR, flag: String): List<V> = response.list?.map(transform) ?: emptyList()
    })

    /** Fetches the page after key; a null key is the first page. */
    abstract suspend fun load(key: String?): PR

    /**
     * Paging otherwise throws when the same key is loaded twice in a row; this lets the server
     * return the same start again.
     */
    override val keyReuseSupported: Boolean
        get() = true

    /**
     * A refresh always restarts from the first page.
     */
    override fun getRefreshKey(state: PagingState<String, V>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, V> {
        return try {
            val response = withContext(AppCoroutines.ioContext) { load(params.key) }
            if (response.isSucceed) {
                // The key goes to the extractor as its flag, empty for the first page. A start of
                // 40 with hasMore makes 40 the next key, and a response without hasMore ends
                // paging.
                LoadResult.Page(
                    data = extractor.extractItems(response, params.key ?: ""),
                    prevKey = null,
                    nextKey = if (response.hasMore) response.start else null
                )
            } else {
                LoadResult.Error(FailureResponseException(response.code, response.msg))
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into an error page.
            throw e
        } catch (e: Throwable) {
            LoadResult.Error(ErrorResponseException(e))
        }
    }
}
