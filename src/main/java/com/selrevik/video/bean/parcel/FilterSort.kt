/*
 * One sort choice of the filter page: a label and its id.
 */
package com.selrevik.video.bean.parcel

data class FilterSort(val name: String = "", val id: Int = 0)
