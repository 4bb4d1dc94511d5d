/*
 * Supplies watch history to the Paging library and picks the source on every load: the server
 * list, page by page, when a user is logged in, and the locally stored history otherwise. Server
 * pages are chained by the string cursor in each response. Because prevKey is always null,
 * getRefreshKey yields null and a refresh starts again from the first page.
 */
package com.selrevik.video.tv.vm.repo

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.concurrency.AppCoroutines
import app.network.UserApi
import app.storage.WatchHistoryStore
import app.storage.UserSession
import com.selrevik.video.bean.netapi.response.VideoHistoryResponse
import com.selrevik.video.tv.net.exception.ErrorResponseException
import com.selrevik.video.tv.net.exception.FailureResponseException
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.withContext

internal class  VideoHistoryPagingSource(
    private val api: UserApi,
) : PagingSource<String, Any>() {

    /**
     * Allows the same key for two pages in a row, for example an unchanged start cursor from the
     * server, instead of the Paging library treating it as an error.
     */
    override val keyReuseSupported: Boolean
        get() = true


    //获取刷新的key，在refresh调用的时候会回调
    override fun getRefreshKey(state: PagingState<String, Any>): String? = state.anchorPosition?.let { anchorPosition ->
        state.closestPageToPosition(anchorPosition)?.prevKey
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Any> {
        val curKey = params.key ?: ""
        try {
            // Login state is checked on every load, so a refresh after login or logout switches
            // between server and local history.
            if(UserSession.isLoggedIn) {
                val result = withContext(AppCoroutines.ioContext) {
                    // A null params.key becomes an empty-string key, which requests the first
                    // page. No user id is passed in this call.
                    api.getHistoryList(curKey)
                }
                if (result.isSucceed) {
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
                    // A non-success response becomes a retryable error result with code 0 and the
                    // server message.
                    return LoadResult.Error(FailureResponseException(0, result.msg))
                }
            }else{
                // Not logged in: read the locally stored history in a single page
                val list = withContext(AppCoroutines.ioContext) {
                    WatchHistoryStore.historySeries
                }
                // A null store value gives an empty page, and because nextKey is null no more
                // loads follow.
                return LoadResult.Page(
                    //处理respnse的列表数据
                    data = list ?: emptyList(),
                    //上一页的key，如果为空则不会再回调load
                    prevKey = null,
                    //下一页的key，如果为空则不会再回调load
                    nextKey = null
                )
            }
        } catch (e: Throwable) {
            // Failures from either branch are logged with their stack trace and returned as an
            // error result rather than thrown.
            Log.printErrStackTrace("VideoHistoryPS", e, "load error")
            return LoadResult.Error(ErrorResponseException(e))
        }
    }
}
