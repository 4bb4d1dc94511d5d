/*
 * Plain view binding of dialog_confirm. inflate builds the layout with no parent and finds its ten
 * views with req, throwing at the first missing id. Unlike the data bindings, it keeps the root in
 * its own field and tags nothing.
 */
package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.facebook.drawee.view.SimpleDraweeView
import com.selrevik.video.tv.iyf.R

/** View binding of dialog_confirm: message or image content, up to three buttons, a reminder box, a small close. */
class DialogConfirmBinding(
    private val rootView: View,
    @JvmField val contentContainer: ConstraintLayout,
    @JvmField val dialogLayout: View,
    @JvmField val groupNormalOption: View,
    @JvmField val imageContent: SimpleDraweeView,
    @JvmField val ivSmallClose: View,
    @JvmField val remind: CheckBox,
    @JvmField val tvCancel: TextView,
    @JvmField val tvCenter: TextView,
    @JvmField val tvConfirm: TextView,
    @JvmField val tvMsg: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogConfirmBinding {
            // With a null parent, the root's layout_ attributes give it no LayoutParams, so it
            // takes the default params of whatever container it is added to later.
            val v = inflater.inflate(R.layout.dialog_confirm, null, false)
            return DialogConfirmBinding(
                v, v.req(R.id.content_container), v.req(R.id.dialog_layout),
                v.req(R.id.group_normal_option), v.req(R.id.image_content),
                v.req(R.id.iv_small_close), v.req(R.id.remind), v.req(R.id.tv_cancel),
                v.req(R.id.tv_center), v.req(R.id.tv_confirm), v.req(R.id.tv_msg)
            )
        }
    }
}
