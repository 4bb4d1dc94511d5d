package com.selrevik.video.tv.databinding

import android.view.View

/** The bound view of a layout with this id; the layouts hold every id that their binding reads. */
internal fun <T : View> View.req(id: Int): T = findViewById<T>(id)!!
