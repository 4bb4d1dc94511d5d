/*
 * A ShowGridFragment over FavoriteViewModel's paged state, logged as the favourite page. Deleting
 * a show hides it through a PagingEvent, then asks the server to remove it, and
 * FavoriteDeleteCallback handles the reply for that one series.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.recommend.DeleteFavoritesTask
import app.tv.listeners.FavoriteDeleteCallback
import app.tv.listeners.ListObserver
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.vm.FavoriteViewModel
import com.selrevik.video.tv.vm.PagingEvent
import kotlinx.coroutines.launch
import resource.Resource
import statistics.PageName

/** The favourites; it has no clear all. */
class Favorites : ShowGridFragment<FavoriteViewModel>(PageName.FAVORITE) {
    private val model: FavoriteViewModel by viewModels()

    override fun viewModel(): FavoriteViewModel = model
    override fun pagingFlow() = model.state

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared grid layout's clear button is hidden.
        binding.clear.visibility = View.GONE
    }

    override fun delete(series: Series) {
        // Hidden at once; a failed delete brings it back.
        model.onEvent(PagingEvent.RemoveList(listOf(series)))
        val result = MutableLiveData<Resource<BaseResponse>>()
        // The reply arrives in this LiveData; its observer stops with the view, while the task
        // runs in the fragment's own scope.
        result.observe(viewLifecycleOwner, ListObserver(0, FavoriteDeleteCallback(this, listOf(series))))
        lifecycleScope.launch { DeleteFavoritesTask(result, series.showIdCode).invoke() }
    }
}
