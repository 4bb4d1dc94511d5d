/*
 * Builds a three-entry left navigation column (settings, feedback, account) inside the history
 * screen's layout and hands grid selection changes to MultiListener in mode 0. The activity serves
 * as key and click listener for the nav presenter it builds. getSettingsAdapter tracks which nav
 * item was last redrawn, so a repeated call for the same selection yields an empty adapter. A
 * right press on the main title moves focus into the content area.
 */
package com.selrevik.video.tv.page

import android.os.Bundle
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import app.tv.callback.MultiListener
import com.selrevik.video.tv.databinding.ActivityHistoryBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter.Item
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter.NavSection
import statistics.PageName

/**
 * Settings, feedback and account pages behind a left nav column; the focused nav item picks the
 * page (MultiListener), each page keeping its saved state while another is shown.
 */
class SettingsActivity : TvBaseActivity(), View.OnKeyListener, View.OnClickListener {
    /**
     * The content view is set on the first read of binding, which happens in onCreate when the
     * search box is hidden; getNetworkIcon, read after onCreate, relies on it being set by then.
     */
    private val binding: ActivityHistoryBinding by lazy { bindContentView(R.layout.activity_history) }
    val navPresenter: Lazy<HistoryNavPresenter> = lazy { HistoryNavPresenter(this, this) }
    private val navAdapter by lazy { ArrayObjectAdapter(navPresenter.value) }
    val fragments = SparseArray<Fragment>()
    val savedStates = SparseArray<Fragment.SavedState?>()

    override fun getPageType() = PageName.USER_PAGE

    override fun getNetworkIcon(): ImageView = binding.ivNetwork

    /**
     * The nav item last returned with the real adapter, compared by reference with the presenter's
     * current selection.
     */
    private var shownItem: Item? = null

    /**
     * The nav rows to redraw after a selection. Redrawing the selected row makes the grid report
     * the selection again, so each selection is redrawn once (an empty adapter after that).
     */
    fun getSettingsAdapter(): ArrayObjectAdapter =
        if (shownItem === navPresenter.value.selectedItem) ArrayObjectAdapter()
        else navAdapter.also { shownItem = navPresenter.value.selectedItem }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navAdapter.add(Item(NavSection.VIEW_SETTINGS, getString(R.string.settings)))
        navAdapter.add(Item(NavSection.VIEW_FEEDBACK, getString(R.string.feedback)))
        navAdapter.add(Item(NavSection.VIEW_ACCOUNT, getString(R.string.account)))
        // The history layout's search box has no use on this screen.
        binding.clSearch.visibility = View.GONE
        binding.gridNav.adapter = ItemBridgeAdapter(navAdapter)
        binding.gridNav.setOnChildSelectedListener(MultiListener(this, 0))
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only a DPAD_RIGHT key-down on the main title is taken; returning true keeps the grid
        // from moving focus itself, and every other key falls through to default handling.
        if (v.id == R.id.tv_main_title && event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            binding.flContent.requestFocus()
            return true
        }
        return false
    }

    /**
     * Clicks need no handling here; the method satisfies View.OnClickListener.
     */
    override fun onClick(v: View) {}
}
