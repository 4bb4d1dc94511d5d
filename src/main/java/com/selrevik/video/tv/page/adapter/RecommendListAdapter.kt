/*
 * Supplies one RecommendListFragment per Channel for a tagged fragment pager. Callers fill the
 * public channels list and then notify the adapter, since the count and the titles are read from
 * that list.
 */
package com.selrevik.video.tv.page.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.selrevik.framework.widgets.FragmentTagPagerAdapter
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.tv.page.fragment.RecommendListFragment
import com.tencent.mars.xlog.Log
import java.util.ArrayList

class RecommendListAdapter(fragmentManager: FragmentManager) : FragmentTagPagerAdapter(fragmentManager) {

    val channels = ArrayList<Channel>()

    override fun getItem(position: Int): Fragment {
        // A position past the end of channels throws here, so the list must match the count
        // reported to the pager.
        Log.d("RecommendListAdapter", "create recommend list fragment : ${channels[position]}")
        val channel = channels[position]
        val fragment = RecommendListFragment()
        val bundle = Bundle()
        // The fragment reads its index and Channel back from these argument keys.
        bundle.putInt("bundleKeyPosition", position)
        bundle.putParcelable("bundleKeyTabCode", channel)
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount() = channels.size

    override fun getPageTitle(position: Int): CharSequence? {
        // getOrNull gives a null title instead of throwing for an unknown position.
        return channels.getOrNull(position)?.channelName
    }

}
