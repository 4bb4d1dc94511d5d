package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.leanback.widget.VerticalGridView
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseFragment

/** One channel's recommend rows (args "bundleKeyPosition", "bundleKeyTabCode"). */
class RecommendListFragment : BaseFragment(R.layout.fragment_history_list) {
    val position: Int get() = arguments?.getInt("bundleKeyPosition") ?: 0
    val channel: Channel? get() = arguments?.getParcelable("bundleKeyTabCode")

    fun focusTarget(): View? = view?.findViewById<VerticalGridView>(R.id.list)
}
