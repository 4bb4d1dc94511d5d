/*
 * Gives BasePagingSource an identity mapping, so each item of type P passes through unchanged.
 */
package com.selrevik.video.tv.vm

import android.os.Parcelable
import com.selrevik.video.bean.netapi.BaseMoreResponse

abstract class FlatPagingSource<P : Parcelable, PR : BaseMoreResponse<P>> :
    BasePagingSource<P, P, PR>({ it })
