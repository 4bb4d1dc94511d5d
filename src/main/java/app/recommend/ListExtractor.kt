/*
 * Contract that turns a paged response PR, given a flag string, into V items.
 */
package app.recommend

import android.os.Parcelable
import com.selrevik.video.bean.netapi.BaseMoreResponse

interface ListExtractor<P : Parcelable, V : Parcelable, PR : BaseMoreResponse<P>> {
    fun extractItems(response: PR, flag: String): List<V>
}
