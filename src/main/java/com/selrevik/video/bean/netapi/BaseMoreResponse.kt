// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi

import android.os.Parcelable

/** A page of a list: the items, whether more follow, and the cursor of the next page. */
open class BaseMoreResponse<P : Parcelable> : BaseResponse() {
    var list: List<P>? = null
    var hasMore: Boolean = false
    var start: String? = null
}
