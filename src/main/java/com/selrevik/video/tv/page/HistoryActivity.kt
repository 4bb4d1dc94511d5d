/*
 * Shows two switchable sections, a viewing history and favorites, picked from a leanback nav grid
 * on the left. Both nav entries sit in an ArrayObjectAdapter drawn by HistoryNavPresenter. Picking
 * an entry goes through selectNavItem, which records the selection on the presenter and swaps the
 * matching fragment into fl_content. A search box opens SearchActivity. A global focus listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.FocusHighlightHelper
import androidx.leanback.widget.ItemBridgeAdapter
import app.tv.callback.MultiCallback
import com.selrevik.video.tv.databinding.ActivityHistoryBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity
import com.selrevik.video.tv.page.fragment.Favorites
import com.selrevik.video.tv.page.fragment.Histories
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter.Item
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter.NavSection
import statistics.PageName

class HistoryActivity : TvBaseActivity(), View.OnKeyListener, View.OnClickListener,
    ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Inflated and set as the content view on first use, which happens in onCreate.
     */
    private val binding: ActivityHistoryBinding by lazy {
        bindContentView(R.layout.activity_history)
    }

    /**
     * Exposed as a Lazy so callers can check isInitialized before creating the presenter.
     */
    val navPresenter: Lazy<HistoryNavPresenter> = lazy {
        HistoryNavPresenter(this, this)
    }

    private val navAdapter: ArrayObjectAdapter by lazy {
        ArrayObjectAdapter(navPresenter.value)
    }

    override fun getPageType(): PageName {
        return PageName.HISTORY
    }

    private val networkIconView: ImageView by lazy {
        binding.ivNetwork
    }

    override fun getNetworkIcon(): ImageView {
        return networkIconView
    }

    /**
     * The item is passed to the fragment as a parcelable argument. The fragment is tagged with the
     * section id as a string. An id other than the two sections throws.
     */
    fun selectNavItem(item: Item) {
        navPresenter.value.selectedItem = item
        val fragment: Fragment = when (item.id) {
            NavSection.VIEW_HISTORY -> Histories()
            NavSection.VIEW_FAVORITE -> Favorites()
            else -> throw IllegalArgumentException("wrong tag [ $item ].")
        }
        fragment.arguments = Bundle().apply {
            putParcelable("item", item)
        }
        // commitAllowingStateLoss lets a switch go through even after state is saved, but the
        // switch can then be lost on recreation.
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_content, fragment, item.id.toString())
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Entries are added in order, with the history section first.
        navAdapter.apply {
            add(
                Item(
                    NavSection.VIEW_HISTORY,
                    "观看历史"
                )
            )

            add(
                Item(
                    NavSection.VIEW_FAVORITE,
                    "我的收藏"
                )
            )

            // Inside apply, this is navAdapter, so the bridge adapter shows the two nav items.
            binding.gridNav.adapter = ItemBridgeAdapter(this)
            // Focused nav items zoom by the medium factor. The false argument turns off the
            // dimming option.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(binding.gridNav.adapter as ItemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false)
            // A nav item that takes focus shows its section.
            binding.gridNav.setOnChildSelectedListener(MultiCallback(this@HistoryActivity, 0))
            binding.gridNav.setOnChildLaidOutListener { _, _, _, _ ->

            }
        }

        // Paired with the removal in onDestroy, so the tree does not keep a reference to a
        // destroyed activity.
        window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener(this)
        binding.clSearch.setOnClickListener(this)
        binding.clSearch.setOnKeyListener(this)
    }

    override fun onDestroy() {
        window.decorView.viewTreeObserver.removeOnGlobalFocusChangeListener(this)
        super.onDestroy()
    }

    /**
     * Only a D-pad-right key-down on a tv_main_title view moves focus into the content area. All
     * other keys are left unhandled.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (v.id == R.id.tv_main_title && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            binding.flContent.requestFocus()
            return true
        }
        return false
    }

    /**
     * A nav entry carries its Item in the view tag, which selectNavItem needs.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_main_title -> {
                val item = v.tag as Item
                selectNavItem(item)
            }
            R.id.cl_search -> {
                // Opens search with cat2 set to false.
                val intent = Intent(this, SearchActivity::class.java)
                intent.putExtra("cat2", false)
                startActivity(intent)
            }
        }
    }

    override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {

    }
}
