/*
 * Bundles the settings for building a pager: a factory that yields a paging source, the page size,
 * and an optional String-keyed remote mediator.
 */
package app.recommend

import android.os.Parcelable
import androidx.paging.ExperimentalPagingApi
import androidx.paging.RemoteMediator
import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.tv.vm.BasePagingSource

@ExperimentalPagingApi
class PagerConfig<P : Parcelable, V : Parcelable, PR : BaseMoreResponse<P>>(
    val pagingSourceFactory: () -> BasePagingSource<P, V, PR>,
    val pageSize: Int,
    val remoteMediator: RemoteMediator<String, V>?,
)
