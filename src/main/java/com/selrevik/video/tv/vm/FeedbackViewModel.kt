/*
 * Builds a feedback from a desc text, an optional contact and the newest xlog, and hands them to
 * FeedbackSubmitTask, which posts the outcome into a LiveData. A screen calls submitFeedback and
 * observes the LiveData it returns. Start-up code sets crashRecordPending and crashRecordText,
 * then calls autoFeedback, whose outcome lands in the shared autoFeedbackResult. Both routes run
 * send, which copies the log on the IO context, submits the copy and then deletes it.
 */
package com.selrevik.video.tv.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.concurrency.AppCoroutines
import app.recommend.FeedbackSubmitTask
import app.recommend.XlogFileFilter
import app.util.Resource
import app.video.StoragePaths
import com.selrevik.video.bean.netapi.BaseResponse
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Sends a feedback: the newest xlog file is uploaded, then the feedback is created with its fid.
 */
class FeedbackViewModel : ViewModel() {
    /** The newest xlog file, the log that a feedback uploads; null when there is none. */
    fun logFile(): File? = newestLog()

    /** Sends a feedback; the returned LiveData gets its outcome. */
    fun submitFeedback(desc: String, contact: String = ""): LiveData<Resource<BaseResponse>> {
        // A new LiveData is made for each call, so each caller sees only its own outcome; it is
        // returned before the coroutine has sent anything.
        val result = MutableLiveData<Resource<BaseResponse>>()
        viewModelScope.launch { send(result, desc, contact) }
        return result
    }

    companion object {
        /** The outcome of the automatic feedback. */
        val autoFeedbackResult = MutableLiveData<Resource<BaseResponse>>()

        /**
         * Null when the directory cannot be listed or holds no matching file; otherwise it is the
         * file with the latest lastModified.
         */
        private fun newestLog(): File? =
            File(StoragePaths.xlogDir).listFiles(XlogFileFilter())?.maxByOrNull { it.lastModified() }

        private suspend fun send(result: MutableLiveData<Resource<BaseResponse>>, desc: String, contact: String) {
            // The app goes on writing its log: a copy is sent, whose length cannot change during the upload.
            val copy = withContext(AppCoroutines.ioContext) { newestLog()?.run { copyTo(File("$path.sending"), true) } }
            // With no log the task gets an empty path.
            FeedbackSubmitTask(result, copy?.absolutePath ?: "", desc, contact).execute()
            copy?.delete()
        }

        /** Sends the crash record left by the last run, once, when the start found one. */
        fun autoFeedback() {
            if (!crashRecordPending) return
            // Cleared before the launch, so a second call finds nothing to send.
            crashRecordPending = false
            CoroutineScope(AppCoroutines.mainContext).launch { send(autoFeedbackResult, crashRecordText, "") }
        }

        /** Set at start when the last run left a crash/ANR record. */
        var crashRecordPending = false

        /** The text of that record, sent as the feedback's description. */
        var crashRecordText = ""
    }
}
