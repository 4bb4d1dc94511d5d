/*
 * Title row content of the home list; the title may be null.
 */
package com.selrevik.video.bean.parcel

data class RecommendTitleItem(val title: String? = null)
