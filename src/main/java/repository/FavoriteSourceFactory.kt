/*
 * As an object that is also a function, it fits wherever a () -> PagingSource is wanted, such as
 * Pager's pagingSourceFactory.
 */
package repository

import androidx.paging.PagingSource
import app.show.ShowRepository
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.vm.repo.VideoFavoritePagingSource

/** A new favourites source for each (re)load; its items are the user's favourite Series. */
object FavoriteSourceFactory : () -> PagingSource<String, Series> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() = VideoFavoritePagingSource(ShowRepository.api) as PagingSource<String, Series>
}
