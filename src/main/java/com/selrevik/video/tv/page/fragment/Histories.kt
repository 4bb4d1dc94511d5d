/*
 * A ShowGridFragment over HistoryViewModel's paged state, logged as the history page. Its clear
 * button goes to HistoryClickListener. A single delete hides the show at once, then removes it
 * from the server for a logged-in user or from the local watch-history store for a guest.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.recommend.DeleteHistoryTask
import app.storage.UserSession
import app.storage.WatchHistoryStore
import app.tv.listeners.HistoryClickListener
import app.tv.listeners.HistorySeriesDeleteCallback
import app.tv.listeners.ListObserver
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.vm.HistoryViewModel
import com.selrevik.video.tv.vm.PagingEvent
import kotlinx.coroutines.launch
import resource.Resource
import statistics.PageName

/** The watch history; clear all empties it. */
class Histories : ShowGridFragment<HistoryViewModel>(PageName.HISTORY) {
    private val model: HistoryViewModel by viewModels()

    override fun viewModel(): HistoryViewModel = model
    override fun pagingFlow() = model.state

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.clear.setOnClickListener(HistoryClickListener(this, 0))
    }

    override fun delete(series: Series) {
        // Hidden at once; a failed delete brings it back.
        model.onEvent(PagingEvent.RemoveList(listOf(series)))
        // The login state at the moment of the delete picks the path; a guest's entry is keyed
        // "key_show_id_" plus the show code, so code abc gives key_show_id_abc.
        if (UserSession.isLoggedIn) {
            val result = MutableLiveData<Resource<BaseResponse>>()
            // Mode 1 of ListObserver, with HistorySeriesDeleteCallback told which series was
            // removed.
            result.observe(viewLifecycleOwner, ListObserver(1, HistorySeriesDeleteCallback(this, listOf(series))))
            lifecycleScope.launch { DeleteHistoryTask(result, series.showIdCode).execute() }
        } else {
            // A guest's history is the local store alone.
            WatchHistoryStore.recordStore.remove("key_show_id_" + series.showIdCode)
        }
    }
}
