package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recommend.IdentityFetcher
import kotlinx.coroutines.launch

class SplashViewModel : ViewModel() {
    /** The device identity (oid) from user/identity/init, or null when it could not be had. */
    val identityLiveData = MutableLiveData<String?>()

    fun fetchIdentity() {
        viewModelScope.launch { IdentityFetcher(this@SplashViewModel).fetch() }
    }
}
