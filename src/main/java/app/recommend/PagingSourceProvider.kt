/*
 * Adapts a PagerConfig into a no-argument function returning PagingSource<String, V>, the shape a
 * paging source factory takes.
 */
package app.recommend

import android.os.Parcelable
import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagingSource
import com.selrevik.video.bean.netapi.BaseMoreResponse

@OptIn(ExperimentalPagingApi::class)
private class PagingSourceProvider<P : Parcelable, V : Parcelable, PR : BaseMoreResponse<P>>(
    private val config: PagerConfig<P, V, PR>,
) : () -> PagingSource<String, V> {
    /**
     * Each call runs the config's factory again instead of reusing a stored source.
     */
    override fun invoke(): PagingSource<String, V> {
        @Suppress("CAST_NEVER_SUCCEEDS")
        return config.pagingSourceFactory() as PagingSource<String, V>
    }
}
