package com.selrevik.video.bean.parcel

/** A search keyword; type is the keyword_type sent with it. */
data class KeywordInfo(val text: String? = null, val type: Int = 0)
