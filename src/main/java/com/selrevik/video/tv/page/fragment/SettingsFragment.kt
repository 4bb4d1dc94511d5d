/*
 * Shows a leanback list of setting checkboxes and applies a toggle when one is clicked.
 * onCreateView fills the adapter with up to three rows: TEST_HOST in debug builds only, CAT2 only
 * when the "midnight_setting" pref is non-zero, and PLAYER_CORE always. The presenter selector is
 * given this fragment as its click listener, so row clicks arrive in onClick, which reads the
 * SettingsCheckbox from the view's tag. After a toggle, and whenever
 * AdultSettingManager.adultState changes, every row is re-bound so each checkbox shows the current
 * state. A scroll listener pauses Glide loads while the list moves.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import app.concurrency.AppCoroutines
import app.recommend.AdultSettingManager
import app.recommend.GlobalConfigManager
import app.startup.VideoComponentsInitTask
import app.storage.SettingPrefs
import app.util.DimensionUtils
import app.video.AppConfig

import com.bumptech.glide.Glide
import com.selrevik.video.tv.bean.CheckId
import com.selrevik.video.tv.bean.SettingsCheckbox
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.Cat2PasswordActivity
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter
import com.selrevik.video.tv.page.selector.FilterPresenterSelector

import kotlinx.coroutines.launch

import app.util.StringUtils

class SettingsFragment : Fragment(), View.OnClickListener {

    private lateinit var binding: FragmentHistoryListBinding
    /**
     * Built on first access, normally in onCreateView, and kept for the fragment's whole life;
     * only its items are dropped in onDestroyView.
     */
    private val adapterLazy =
        lazy { ArrayObjectAdapter(FilterPresenterSelector(clickListener = this)) }
    private val adapter: ArrayObjectAdapter by adapterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.getParcelable<HistoryNavPresenter.Item>("item")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_history_list, parent, false)

        // The 24 dp is turned into pixels for the current display.
        binding.list.setVerticalSpacing(DimensionUtils.dp2px(context, 24))
        binding.list.adapter = ItemBridgeAdapter(adapter, adapter.presenterSelector)
        // The list layout is shared with history, whose clear-all button has no place here.
        binding.clear.visibility = View.GONE
        if (AppConfig.isDebug) {
            adapter.add(SettingsCheckbox(CheckId.TEST_HOST))
        }
        if (GlobalConfigManager.prefs.getInt(
                "midnight_setting",
                0
            ) != 0
        ) {
            adapter.add(SettingsCheckbox(CheckId.CAT2))
        }
        adapter.add(SettingsCheckbox(CheckId.PLAYER_CORE))

        binding.list.addOnScrollListener(scrollListener)
        // Bound to the view lifecycle, so the observer is removed with the view and is not added
        // twice when the view is re-created.
        AdultSettingManager.adultState.observe(viewLifecycleOwner) {
            adapter.notifyArrayItemRangeChanged(ZERO, adapter.size())
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onCreateView adds the rows again each time, so they must be cleared here or a re-created
        // view would list every row twice.
        adapter.removeItems(ZERO, adapter.size())
        binding.list.removeOnScrollListener(scrollListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A pager may hide the page before its view (and binding) exists.
        if (!isVisibleToUser && ::binding.isInitialized) {
            binding.list.scrollToPosition(0)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_cat_2 -> {
                val tag = v.tag
                if (tag is SettingsCheckbox) {
                    when (tag.id) {
                        CheckId.CAT2 -> {
                            // With a stored password, the settings launcher handles both
                            // directions; its flag is true when adultState is 0.
                            if (StringUtils.hasText(SettingPrefs.store.getString("cat2_password"))) {
                                Cat2PasswordActivity.Cat2PasswordLauncher.startSettings(
                                    v.context,
                                    AdultSettingManager.adultState.value == 0
                                )
                            } else {
                                // A null adultState value also counts as open, because null != 0.
                                val isOpen = AdultSettingManager.adultState.value != 0
                                if (!isOpen) {
                                    //打开，转到设置密码和开关
                                    Cat2PasswordActivity.Cat2PasswordLauncher.start(
                                        v.context,
                                        getString(R.string.cat2_input_password),
                                        getString(R.string.cat2_open_validate_pwd_description),
                                        true,
                                        true
                                    )
                                } else {
                                    // Only reached when the mode is on, so setAdultMode gets
                                    // false; turning it off needs no password here.
                                    lifecycleScope.launch(AppCoroutines.exceptionHandler) {
                                        AdultSettingManager.setAdultMode(!isOpen)
                                    }
                                }
                            }
                        }
                        CheckId.PLAYER_CORE -> {
                            // Flips between the Exo core and the other core on every click; the
                            // redraw then lets the checkbox show the new choice.
                            VideoComponentsInitTask.setPlayerCore(!VideoComponentsInitTask.useExoCore)
                            adapter.notifyArrayItemRangeChanged(ZERO, adapter.size())
                        }
                        CheckId.TEST_HOST -> {
                            // Writes the opposite of the current flag, so each click toggles it.
                            SettingPrefs.store.putBoolean("cat2_handle_available", !SettingPrefs.isCat2HandleAvailable)
                            adapter.notifyArrayItemRangeChanged(ZERO, adapter.size())
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Skipped once the activity is destroyed, since Glide rejects a destroyed activity.
            activity?.takeIf { !it.isDestroyed }?.let {
                when (newState) {
                    // Loads resume only when the list comes to rest; both dragging and settling
                    // pause them.
                    RecyclerView.SCROLL_STATE_IDLE -> Glide.with(it).resumeRequests()
                    RecyclerView.SCROLL_STATE_DRAGGING -> Glide.with(it).pauseRequests()
                    RecyclerView.SCROLL_STATE_SETTLING -> Glide.with(it).pauseRequests()
                }
            }
        }
    }

    companion object {
        private const val ZERO = 0
    }
}
