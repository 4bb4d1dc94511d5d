package com.selrevik.video.bean.parcel

/** value is sent as year_range, e.g. "2010-2019". */
data class FilterYearRange(val name: String = "", val value: String = "")
