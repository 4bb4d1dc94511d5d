/*
 * Loads the user's favorites page by page for the Paging library. The string cursor the server
 * returns becomes the key for the next page. Every page has a null prevKey, so getRefreshKey
 * always yields null and a refresh restarts from the first page.
 */
package com.selrevik.video.tv.vm.repo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.concurrency.AppCoroutines
import app.network.PlayApi
import app.storage.UserSession
import com.selrevik.video.bean.netapi.response.VideoFavoriteResponse
import com.selrevik.video.tv.net.exception.ErrorResponseException
import com.selrevik.video.tv.net.exception.FailureResponseException
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.withContext

internal class  VideoFavoritePagingSource(
    private val api: PlayApi,
) : PagingSource<String, Any>() {

    /**
     * Returning true lets two pages in a row use the same key without the Paging library rejecting
     * it, for example when the server sends back an unchanged start cursor.
     */
    override val keyReuseSupported: Boolean
        get() = true


    //获取刷新的key，在refresh调用的时候会回调
    override fun getRefreshKey(state: PagingState<String, Any>): String? = state.anchorPosition?.let { anchorPosition ->
        state.closestPageToPosition(anchorPosition)?.prevKey
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Any> {
        // A null key means a first or refresh load, and it is sent as an empty-string cursor.
        val curKey = params.key ?: ""
        try {
            val result = withContext(AppCoroutines.ioContext) {
                // When there is no session user, the request still goes out with userId 0 instead
                // of being skipped.
                val userId = UserSession.userInfo?.userId ?: 0
                api.getFavoriteList(userId,curKey)
            }
            if (result.isSucceed) {
                // A missing list gives an empty page. While hasMore is true, the server's start
                // value comes back as params.key on the next append.
                return LoadResult.Page(
                    //处理respnse的列表数据
                    data = result.list ?: emptyList(),
                    //上一页的key，如果为空则不会再回调load
                    prevKey = null,
                    //下一页的key，如果为空则不会再回调load
                    nextKey = if (result.hasMore) result.start else null
                )
            } else {
                Log.e(
                    "VideoHistoryPS",
                    "load failed: ${result.code}, ${result.msg}, ${result.list}"
                )
                // A non-success response becomes an error result that the UI can show and retry,
                // with the code fixed at 0 and the server message kept.
                return LoadResult.Error(FailureResponseException(0, result.msg))
            }
        } catch (e: Throwable) {
            // Any exception from the request, network failures included, is wrapped so that load
            // returns an error instead of throwing.
            return LoadResult.Error(ErrorResponseException(e))
        }
    }
}
