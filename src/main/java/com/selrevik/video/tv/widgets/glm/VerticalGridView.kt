package com.selrevik.video.tv.widgets.glm

import android.content.Context
import android.util.AttributeSet

/** The vertical grid of rows of the movie page. */
open class VerticalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseGridView(context, attrs, defStyle)
