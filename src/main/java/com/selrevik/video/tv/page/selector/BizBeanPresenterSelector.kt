/*
 * Maps leanback rows and content beans to presenters, building each presenter once per item key
 * and reusing it afterwards. getPresenter gets a key from computeItemKey and returns the cached
 * presenter on a hit. On a miss it builds a presenter by item type, wires listeners into it,
 * reports it to presenterCreatedListener and caches it. BasePresenter instances receive the click,
 * key, focus and selected-item listeners wrapped in adapters, while horizontal row presenters get
 * this selector and the row bind listener.
 */
package com.selrevik.video.tv.page.selector

import app.tv.callbacks.MultiPresenterAction
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowHeaderPresenter
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.bean.EpisodeGroup
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BaseHorizontalRowPresenter
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.BigImageContentPresenter
import com.selrevik.video.tv.page.presenter.ChannelPresenter
import com.selrevik.video.tv.page.presenter.EpisodeContentPresenter
import com.selrevik.video.tv.page.presenter.EpisodeGroupPresenter
import com.selrevik.video.tv.page.presenter.FilterTypePresenter
import com.selrevik.video.tv.page.presenter.SmallHorizontalContentPresenter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.page.presenter.TabTitlePresenter
import selectorcallbacks.FilterRowCallbacks
import selectorcallbacks.FocusChangedListenerAdapter
import selectorcallbacks.KeyListenerAdapter
import selectorcallbacks.PresenterCreatedListener
import selectorcallbacks.ProviderAdapter

/**
 * Picks a presenter for each kind of item and caches it by the item's key.
 */
class BizBeanPresenterSelector @JvmOverloads constructor(
    context: FragmentActivity,
    itemClickListener: BasePresenter.OnItemClickListener? = null,
    itemKeyListener: BasePresenter.OnItemKeyListener? = null,
    itemFocusListener: BasePresenter.OnItemFocusChangedListener? = null,
    selectedItemProvider: BasePresenter.SelectedItemProvider? = null,
    private val rowCallbacks: FilterRowCallbacks? = null,
    private val presenterCreatedListener: PresenterCreatedListener? = null,
) : PresenterSelector() {
    /**
     * Kept as a plain Context; only FilterTypePresenter and ChannelPresenter receive it.
     */
    private val context: Context = context
    /**
     * These four listeners are read only when a presenter is first built, so changing one later
     * reaches only presenters created after the change.
     */
    var itemClickListener: BasePresenter.OnItemClickListener? = itemClickListener
    var itemKeyListener: BasePresenter.OnItemKeyListener? = itemKeyListener
    var itemFocusListener: BasePresenter.OnItemFocusChangedListener? = itemFocusListener
    var selectedItemProvider: BasePresenter.SelectedItemProvider? = selectedItemProvider

    /**
     * Keyed by the hash string from computeItemKey and never cleared here, so each presenter lives
     * as long as this selector.
     */
    private val presenterCache = hashMapOf<String, Presenter>()

    /**
     * Builds a class-name string per item type, adds a suffix for some types, and returns that
     * string's hashCode as text. A ListRow's key nests its first child's key: a row starting with
     * an Episode hashes the Episode key, appends "_" and the ListRow class name, then hashes the
     * result again. Rows whose first items differ in type therefore get separate row presenters.
     */
    private fun computeItemKey(item: Any?): String {
        return when (item) {
            is ListRow -> {
                // Every empty ListRow falls back to the class name alone and shares one key.
                if (item.adapter.size() > 0) {
                    computeItemKey(item.adapter.get(0)) + "_" + item::class.java.name
                } else {
                    item::class.java.name
                }
            }

            is Row -> {
                // A Row without a headerItem is rejected here and again in getPresenter.
                if (item.headerItem == null) {
                    throw IllegalArgumentException("invalid item : $item")
                } else {
                    // All headered Rows whose header items share a class share one key, and so one
                    // TabTitlePresenter.
                    item.headerItem::class.java.name
                }
            }

            is HeaderItem -> {
                item::class.java.name
            }

            is RecommendBlockItemCell -> {
                // blockType is part of the key, so each block type maps to its own cache entry,
                // matching the switch in getPresenter.
                item::class.java.name + "_" + item.blockType
            }

            is FilterShowType -> {
                item::class.java.name
            }

            is Channel -> {
                item::class.java.name
            }

            is Episode -> {
                item::class.java.name + "_eps}"
            }

            is EpisodeGroup -> {
                item::class.java.name + "_ep_groups}"
            }

            is Series -> {
                item::class.java.name + "_s_small_vertical}"
            }

            else -> {
                // Unsupported types throw, and getPresenter lets the exception escape before it
                // touches the cache.
                throw IllegalArgumentException("invalid item : $item")
            }
        }.hashCode().toString()
    }

    override fun getPresenter(item: Any?): Presenter {
        val key = computeItemKey(item)
        // A cache hit returns at once; the listener wiring below runs only for a newly built
        // presenter.
        presenterCache[key]?.let {
            return it
        }

        val presenter: Presenter = when (item) {
            is ListRow -> {
                // Built with no focus zoom, and with shadow, select effect and kept child
                // foreground all turned off.
                BaseHorizontalRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE).apply {
                    setShadowEnabled(false)
                    setSelectEffectEnabled(false)
                    setKeepChildForeground(false)
                    // Row callbacks are chosen from the row's first child; an empty row, or a null
                    // rowCallbacks, gets none of the three.
                    rowCallbacks?.let { callbacks ->
                        if (item.adapter.size() > 0) {
                            rowDecorationProvider = callbacks.getRowDecorationProvider(item.adapter.get(0))
                            viewHolderHasFocusListener = callbacks.getViewHolderHasFocusListener(item.adapter.get(0))
                            loadMoreListener = callbacks.getLoadMoreListener(item.adapter.get(0))
                        }
                    }
                }
            }

            is Row -> {
                if (item.headerItem == null) {
                    throw IllegalArgumentException("invalid item : $item")
                } else {
                    TabTitlePresenter()
                }
            }

            is HeaderItem -> {
                TabTitlePresenter()
            }

            is RecommendBlockItemCell -> {
                // Block types 3 and 5 both use SmallHorizontalContentPresenter. Type 4 uses
                // leanback's RowHeaderPresenter, which matches neither wiring branch below, so no
                // listeners attach to it.
                when (item.blockType) {
                    1 -> {
                        BigImageContentPresenter()
                    }

                    2 -> {
                        SmallVerticalContentPresenter(null)
                    }

                    3 -> {
                        SmallHorizontalContentPresenter()
                    }

                    4 -> {
                        RowHeaderPresenter()
                    }

                    5 -> {
                        SmallHorizontalContentPresenter()
                    }

                    else -> {
                        throw IllegalArgumentException("invalid item : $item")
                    }
                }
            }

            is Episode -> {
                EpisodeContentPresenter()
            }

            is EpisodeGroup -> {
                EpisodeGroupPresenter()
            }

            is Series -> {
                SmallVerticalContentPresenter(null)
            }

            is FilterShowType -> {
                FilterTypePresenter(context)
            }

            is Channel -> {
                ChannelPresenter(context)
            }

            else -> {
                throw IllegalArgumentException("invalid item : $item")
            }
        }

        // Each listener that is not null is wrapped in its adapter before being set; null
        // listeners leave the presenter's defaults in place.
        if (presenter is BasePresenter) {
            val bizPresenter = presenter

            itemClickListener?.let {
                bizPresenter.setOnItemClickListener(MultiPresenterAction(2, it))
            }
            itemKeyListener?.let {
                bizPresenter.setOnItemKeyListener(KeyListenerAdapter(it))
            }
            itemFocusListener?.let {
                bizPresenter.setOnItemFocusChangedListener(FocusChangedListenerAdapter(it))
            }
            selectedItemProvider?.let {
                bizPresenter.selectedItemProvider = ProviderAdapter(it)
            }
        } else if (presenter is BaseHorizontalRowPresenter) {
            // The row presenter gets a reference back to this selector.
            presenter.setBizBeanPresenterSelector(this)
            // With no rowCallbacks the bind listener passed is null.
            presenter.setBindListener(rowCallbacks?.getBindListener())
        }
        // Fired only on creation, before caching, never on cache hits.
        presenterCreatedListener?.onPresenterCreated(presenter)
        presenterCache[key] = presenter
        return presenter
    }
}
