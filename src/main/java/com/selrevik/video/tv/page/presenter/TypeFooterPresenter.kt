/*
 * Builds the static footer of a type grid with back-to-top, look-around and next-page areas. Click
 * listeners are attached once, when the view is created. Binding and unbinding do nothing, so
 * every footer looks the same whatever its item.
 */
package com.selrevik.video.tv.page.presenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.leanback.widget.Presenter
import app.tv.listeners.SwitchingClickListener

import com.selrevik.video.tv.iyf.R

class TypeFooterPresenter(
    val clickListener: View.OnClickListener? = null
) : Presenter() {
    /**
     * The context is taken from the first parent seen and reused for every later inflation, even
     * if a later parent belongs to another context.
     */
    private lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        if (!::context.isInitialized) {
            context = parent.context
        }

        val view: View = LayoutInflater.from(context).inflate(R.layout.item_type_footer_layout, parent, false)
        with(view) {
            // Back-to-top and next-page share one listener, which gets the clicked view and can
            // tell them apart by id; without a listener the click goes to the enclosing grid.
            findViewById<View>(R.id.cl_back_to_top)!!.setOnClickListener(SwitchingClickListener(this@TypeFooterPresenter, 1))
            findViewById<View>(R.id.cl_look_around)!!.setOnClickListener {
            }
            findViewById<View>(R.id.cl_next_page)!!.setOnClickListener(SwitchingClickListener(this@TypeFooterPresenter, 1))
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    /**
     * Looks up the two text views once per holder; the non-null assertions throw if the layout
     * lacks either id.
     */
    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val tvBackToTop: TextView = view.findViewById(R.id.tv_back_to_top)!!
        val tvLookAround: TextView = view.findViewById(R.id.tv_look_around)!!
    }
}
