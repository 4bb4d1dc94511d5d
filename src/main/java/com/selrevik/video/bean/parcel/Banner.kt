/*
 * Banner shown on the home list; every field may be null.
 */
package com.selrevik.video.bean.parcel

data class Banner(val title: String? = null, val imageUrl: String? = null, val showIdCode: String? = null)
