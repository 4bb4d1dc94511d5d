package com.selrevik.video.tv.page.base

import android.view.View
import androidx.leanback.widget.Presenter

/** The view holder of every BasePresenter. */
open class BaseViewHolder(view: View) : Presenter.ViewHolder(view)
