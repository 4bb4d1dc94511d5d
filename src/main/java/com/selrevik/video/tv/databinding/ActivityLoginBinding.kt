/*
 * Data binding of activity_login. bind looks up four views with req, and inflate inflates the
 * layout and binds the result, so both throw when an id is missing.
 */
package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selrevik.video.tv.iyf.R

/** Binding of activity_login (also the VIP purchase QR page): title, hint, loading, QR image. */
class ActivityLoginBinding(
    root: View,
    @JvmField val mHint: TextView,
    @JvmField val mImage: ImageView,
    @JvmField val mLoading: View,
    @JvmField val mTitle: TextView
) : ViewDataBinding(null, root) {
    /**
     * Tags the root with this binding so it can be looked up from the view.
     */
    init { setRootTag(root) }

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityLoginBinding(
            view, view.req(R.id.mHint), view.req(R.id.mImage),
            view.req(R.id.mLoading), view.req(R.id.mTitle)
        )

        /**
         * With the default arguments there is no parent and no attach, so the result is a detached
         * view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            bind(inflater.inflate(R.layout.activity_login, parent, attach))
    }
}
