// PROVISIONAL: owner page
package com.selrevik.video.tv.page.base

import android.view.View
import androidx.leanback.widget.Presenter

/** View holder of every BasePresenter; `view` is the item's root view. */
open class BaseViewHolder(view: View) : Presenter.ViewHolder(view)
