/*
 * One class acts as several unrelated callbacks, chosen by the interface its caller uses: a
 * remote-config Task continuation, an activation success listener, an ExoPlayer cache progress
 * listener, a FLAC seek-time converter, a native crash hook, a Leanback row-selection listener and
 * an item-click listener. target holds the object each role acts on, so an instance is built for
 * one role and used only in that role. For item clicks, mode 0 serves the filter screen and any
 * other mode serves recommendation rows.
 */
package app.tv.callback

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import app.util.FileUtils
import app.util.CommonUtils
import callbacks.CombinedConfigContinuation
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.offline.ProgressiveDownloader
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.firebase.perf.config.RemoteConfigManager
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterLang
import com.selrevik.video.bean.parcel.FilterRegion
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.FilterSort
import com.selrevik.video.bean.parcel.FilterYearRange
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.FilterActivity
import com.selrevik.video.tv.page.HistoryActivity
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter
import com.selrevik.video.tv.page.presenter.row.TypeZeroListRowPresenter
import com.selrevik.video.tv.vm.FilterViewModel
import link.LinkOpenUtils
import remoteconfig.RemoteConfigClient
import statistics.PageName
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import xcrash.ICrashCallback
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import com.tencent.mars.xlog.Log as XLog

/**
 * One adapter for several callback interfaces. Each override casts target to the type it needs, so
 * a target of any other type fails with ClassCastException. Mode selects the branch only in then
 * and onItemClicked.
 */
class MultiCallback(
    val target: Any,
    val mode: Int
) : CacheWriter.ProgressListener, OnSuccessListener<Any?>,
    SuccessContinuation<Any?, Any?>, OnChildSelectedListener, ICrashCallback, BaseOnItemViewClickedListener<Any> {


    /**
     * As a SuccessContinuation, this ignores the incoming result o in both branches; the outcome
     * depends only on target and mode.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(o: Any?): Task<Any?> {
        when (mode) {

            // Mode 3 waits until both cache reads finish, then hands both tasks to
            // CombinedConfigContinuation on the client's executor.
            3 -> {
                // Both caches are read before waiting, and the same two tasks go to
                // CombinedConfigContinuation, so it sees exactly the results that whenAll waited
                // for.
                target as RemoteConfigClient
                val configUpdatedTask =
                    target.configCache.get()
                val retrievedUpdatedTask =
                    target.retrievedCache.get()
                return Tasks.whenAll(configUpdatedTask, retrievedUpdatedTask)
                    .continueWithTask(
                        target.executor,
                        CombinedConfigContinuation(
                            target,
                            configUpdatedTask,
                            retrievedUpdatedTask
                        )
                    ) as Task<Any?>
            }

            else -> {
                // Every other mode returns an already completed task whose result is target
                // itself.
                target as ConfigFetchHandler.FetchResponse
                // Wrapping the fetch response in a finished task lets a chained onSuccessTask
                // continue with it unchanged.
                return Tasks.forResult(target) as Task<Any?>
            }
        }
    }

    /**
     * Passes the activation result to RemoteConfigManager.onActivated. A null result passes
     * through the cast, while a non-Boolean result throws.
     */
    override fun onSuccess(o: Any?) {
        target as RemoteConfigManager
        RemoteConfigManager.onActivated(target, o as Boolean?)
    }

    /**
     * Forwards each cache progress report to the target downloader unchanged; the method is looked
     * up again on every call.
     */
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        target as ProgressiveDownloader
        // The downloader's own progress hook is private: it is reached by reflection.
        ProgressiveDownloader::class.java
            .getDeclaredMethod("onProgress", Long::class.java, Long::class.java, Long::class.java)
            .apply { isAccessible = true }
            .invoke(target, requestLength, bytesCached, newBytesCached)
    }

    // BinarySearchSeeker.SeekTimestampConverter is protected in ExoPlayer, so it is not declared.
    fun timeUsToTargetTime(timeUs: Long): Long {
        target as FlacStreamMetadata
        // Converts a seek time in microseconds to a FLAC sample number, which serves as the seek
        // target.
        return target.getSampleNumber(timeUs)
    }

    /**
     * The file is made first, so the record has somewhere to go; a failure in ensureFile is only
     * logged, and an IOException from appendText propagates to the caller.
     */
    @Throws(IOException::class)
    override fun onCrash(logPath: String?, emergency: String?) {
        // target must be a Ref.ObjectRef whose element is the crash log File, or these casts
        // throw.
        val crashLock = target as Ref.ObjectRef<*>
        val file = crashLock.element as File
        try {
            FileUtils.ensureFile(file)
        } catch (e: Exception) {
            Log.e("FileUtils", "ensure file failed ", e)
        }
        // appendText uses UTF-8 and adds no newline after the record.
        file.appendText("TV Native crash[${CommonUtils.timestamp()}].")
    }

    /**
     * Keeps the history screen's nav selection in step with focus.
     */
    override fun onChildSelected(parent: ViewGroup?, view: View?, position: Int, id: Long) {
        target as HistoryActivity
        // A null view is ignored. Any other view must carry a HistoryNavPresenter.Item tag, or the
        // cast throws.
        if (view == null) {
            return
        }
        val item = view.tag as HistoryNavPresenter.Item
        // The current nav state is read through navPresenter.value, and items are compared with
        // equals.
        val history = target.navPresenter.value
        // Reselecting the current item does nothing, so focus returning to it posts no extra work.
        if (history.selectedItem != item) {
            target.selectNavItem(item)
            // The nav titles are rebound so that the selected one shows selected.
            view.post {
                // If the grid or its adapter is gone by the time the posted block runs, the rebind
                // is skipped.
                val adapter = target.findViewById<RecyclerView>(R.id.grid_nav)?.adapter ?: return@post
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }
    }

    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        when (mode) {
            0 -> {
                target as FilterActivity
                // Each filter branch below follows the same order: reset the view model, drop the
                // rows after the first six, record the position, then store the new choice.
                // Clicking the current choice skips all of it. Channels go to
                // FilterActivity.selectChannel instead.
                when (item) {
                    is Channel -> FilterActivity.selectChannel(target, item)
                    is FilterShowType -> {
                        // With no selection yet, selection?.showType is null, so any clicked show
                        // type counts as new.
                        if (item != target.viewModel.selection?.showType) {
                            target.viewModel.reset()
                            // Keeps the first six rows and drops the rest before the new filter
                            // applies. With 10 rows this removes indexes 6 to 9.
                            target.rowsAdapter.removeItems(6, target.rowsAdapter.size() - 6)
                            // The position is offset by one. Index 2 gives position 3, and an item
                            // missing from the list gives -1 + 1 = 0. A channel with no show types
                            // also gives 0.
                            target.selectedPosition =
                                1 + (target.viewModel.showTypesByChannel[item.channelId]?.indexOf(item) ?: -1)
                            // The new Selection keeps the current channel, which is null when
                            // there was no selection, and pairs it with the clicked show type.
                            target.viewModel.selection = FilterViewModel.Selection(
                                target.viewModel.selection?.channel,
                                item
                            )
                        }
                    }
                    is FilterLang -> {
                        if (item != target.viewModel.lang) {
                            target.viewModel.reset()
                            target.rowsAdapter.removeItems(6, target.rowsAdapter.size() - 6)
                            // indexOf runs over the full langs list, so with langs A, B, C,
                            // clicking B sets position 2.
                            target.selectedPosition = 1 + target.viewModel.langs.indexOf(item)
                            target.viewModel.lang = item
                        }
                    }
                    is FilterYearRange -> {
                        if (item != target.viewModel.yearRange) {
                            target.viewModel.reset()
                            target.rowsAdapter.removeItems(6, target.rowsAdapter.size() - 6)
                            // As with languages, a year range missing from the list gives position
                            // 0.
                            target.selectedPosition = 1 + target.viewModel.yearRanges.indexOf(item)
                            target.viewModel.yearRange = item
                        }
                    }
                    is FilterSort -> {
                        // A sort missing from sorts gives indexOf -1, which is stored as the
                        // position unchanged.
                        if (item != target.viewModel.sort) {
                            target.viewModel.reset()
                            target.rowsAdapter.removeItems(6, target.rowsAdapter.size() - 6)
                            // Unlike the other filters, sort positions are not offset by one.
                            target.selectedPosition = target.viewModel.sorts.indexOf(item)
                            target.viewModel.sort = item
                        }
                    }
                    is FilterRegion -> {
                        if (item != target.viewModel.region) {
                            target.viewModel.reset()
                            // With exactly six rows, size() - 6 is zero and nothing is removed.
                            target.rowsAdapter.removeItems(6, target.rowsAdapter.size() - 6)
                            target.selectedPosition = 1 + target.viewModel.regions.indexOf(item)
                            target.viewModel.region = item
                        }
                    }
                    is RecommendBlockItemCell -> {
                        // A cell without a show does nothing.
                        item.show?.let {
                            // Shows open with a FILTER page value passed along with the show ID.
                            LinkOpenUtils.open(
                                target,
                                it.showIdCode, Page(PageName.FILTER)
                            )
                        }
                    }
                    else -> XLog.i(target.TAG, "unHandle item : $item")
                }
                // Rebinds every item of the clicked row so each one reflects the new selection.
                // rowViewHolder must be non-null for any click in this mode.
                val listRow = rowViewHolder!!.row as ListRow
                val adapter = listRow.adapter
                adapter.notifyItemRangeChanged(0, adapter.size())
            }
            else -> {
                // Items open in the activity that owns the clicked view, so itemViewHolder must be
                // non-null and its context must be an Activity. Other item types are ignored.
                target as TypeZeroListRowPresenter
                // Shows from cells and series open with target.page. A show type opens the filter
                // screen, passing its channel and show type IDs.
                when (item) {
                    is RecommendBlockItemCell -> {
                        // A cell with no show is ignored, as on the filter screen.
                        item.show?.let {
                            LinkOpenUtils.open(
                                itemViewHolder!!.view.context as Activity,
                                it.showIdCode, target.page
                            )
                        }
                    }
                    is Series -> {
                        LinkOpenUtils.open(
                            itemViewHolder!!.view.context as Activity,
                            item.showIdCode, target.page
                        )
                    }
                    is FilterShowType -> {
                        // The channel ID and show type ID are passed to FilterActivity.start as
                        // separate arguments.
                        FilterActivity.Companion.start(
                            itemViewHolder!!.view.context as Activity,
                            item.channelId, item.showTypeId
                        )
                    }
                }

            }

        }

    }
}
