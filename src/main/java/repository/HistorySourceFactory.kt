/*
 * Same shape as FavoriteSourceFactory, but with its own UserApi.
 */
package repository

import androidx.paging.PagingSource
import app.network.UserApi
import app.network.ApiClient
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.vm.repo.VideoHistoryPagingSource

/** A new history source for each (re)load; its items are the watched Series. */
object HistorySourceFactory : () -> PagingSource<String, Series> {
    /**
     * Built once on first use and shared by every source this factory makes.
     */
    private val api: UserApi by lazy { ApiClient.retrofit.create(UserApi::class.java) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() = VideoHistoryPagingSource(api) as PagingSource<String, Series>
}
