// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

data class FilterYearRange(val name: String = "", val value: String = "")
