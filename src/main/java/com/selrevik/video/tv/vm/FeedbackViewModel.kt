package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recommend.FeedbackSubmitTask
import app.recommend.XlogFileFilter
import app.util.Resource
import app.video.StoragePaths
import com.selrevik.video.bean.netapi.BaseResponse
import java.io.File
import kotlinx.coroutines.launch

/**
 * Sends a feedback: the newest xlog file is uploaded, then the feedback is created with its fid.
 */
class FeedbackViewModel : ViewModel() {
    val feedbackResult = MutableLiveData<Resource<BaseResponse>>()

    fun submit(desc: String, contact: String) {
        val log = File(StoragePaths.xlogDir).listFiles(XlogFileFilter())?.maxByOrNull { it.lastModified() }
        viewModelScope.launch {
            FeedbackSubmitTask(feedbackResult, log?.absolutePath ?: "", desc, contact).execute()
        }
    }

    /** Sends the crash left by the last run, once, when the start found one. */
    fun autoFeedback() {
        if (!autoFeedbackFlag) return
        autoFeedbackFlag = false
        submit(logsDirString, "")
    }

    companion object {
        /** Set at start when the last run left a crash/ANR record. */
        var autoFeedbackFlag = false

        /** The text of that record, sent as the feedback's description. */
        var logsDirString = ""
    }
}
