package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selrevik.video.bean.netapi.response.login.LoginResponse
import resource.Resource

/**
 * loginCode stays null until a caller sets it; loginResult holds the latest login outcome.
 */
class LoginViewModel : ViewModel() {
    val loginResult = MutableLiveData<Resource<LoginResponse>>()

    var loginCode: String? = null
}
