/*
 * Uploads a log file as a multipart part and, once the upload succeeds, files a feedback entry.
 * The entry carries the description, device details, user info and app version as JSON, tied to
 * the file id from the upload reply. Each outcome is returned as Any: the feedback call's result,
 * the failed upload response, or a parse Exception.
 */
package app.recommend

import android.os.Build
import app.json.GsonHolder
import app.json.GsonUtils
import app.api.ApiServices
import app.storage.UserSession
import app.util.DeviceUtils
import app.video.AppConfig
import com.selrevik.video.bean.parcel.FeedbackContent
import com.selrevik.video.tv.netapi.UploadResponse
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class FeedbackUploadStep(
    private val pathname: String,
    private val desc: String,
    private val contact: String,
) {
    suspend operator fun invoke(): Any {
        val file = File(pathname)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        // The server reads the upload from the form field named "file", sent under the file's own
        // name.
        val part = MultipartBody.Part.createFormData("file", file.name, body)
        // The whole reply body is read into memory and decoded as UTF-8 before Gson parses it.
        val uploadJson = ApiServices.misc.uploadLog(part).bytes().toString(Charsets.UTF_8)
        val gson = GsonHolder.gson
        // A parse failure is handed back as the result instead of being thrown.
        val uploadResponse = try {
            gson.fromJson(uploadJson, UploadResponse::class.java) as UploadResponse
        } catch (e: Exception) {
            return e
        }

        return if (uploadResponse.isSucceed) {
            // Builds "manufacturer : brand : model", with fields joined by " : ".
            var systemInfo = "${Build.MANUFACTURER} : ${Build.BRAND} : ${Build.MODEL}"
            if (DeviceUtils.hasSupportedAbis()) {
                // joinToString uses ", ", so two ABIs append " : arm64-v8a, armeabi-v7a".
                systemInfo += " : ${Build.SUPPORTED_ABIS.joinToString()}"
            }
            val feedbackContent =
                FeedbackContent(
                    desc,
                    systemInfo,
                    UserSession.userInfo,
                    AppConfig.versionCode,
                )
            val feedbackTxt = GsonUtils.toJson(feedbackContent, gson)
            // The fid from the upload links the feedback entry to the uploaded file.
            val fid = uploadResponse.fid
            ApiServices.misc.createFeedback(feedbackTxt, contact, fid)
        } else {
            // A rejected upload is returned unchanged, so the caller sees the server's reply
            // instead of an exception.
            uploadResponse
        }
    }
}
