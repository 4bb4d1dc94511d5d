/*
 * Holds one LiveData through which the splash screen receives the device identity, or null.
 */
package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {
    /** The device identity (oid) from user/identity/init, or null when it could not be had. */
    val identityLiveData = MutableLiveData<String?>()
}
