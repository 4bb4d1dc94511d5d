/*
 * Starts two collectors in the caller's CoroutineScope for MainActivity. One watches
 * UpdateChecker's version state and opens UpdateActivity when a newer version with a download URL
 * arrives. The other watches the downloaded APK state and starts installation when a file appears.
 * Both use collectLatest, so a new emission cancels any handler still running for the previous
 * one. invoke returns as soon as both children are launched, and the collectors then live as long
 * as the scope.
 */
package app.tv.callbacks

import android.content.Intent
import com.selrevik.video.bean.netapi.BaseEntityResponse
import com.selrevik.video.bean.netapi.response.VersionResponse
import com.selrevik.video.bean.parcel.VersionInfo
import com.selrevik.video.tv.page.MainActivity
import com.selrevik.video.tv.page.UpdateActivity
import com.selrevik.video.tv.utils.PackageManagerUtils
import app.video.AppConfig
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import resource.ApiSuccess
import resource.Resource
import app.util.StringUtils
import update.check.UpdateChecker

class MainStartupCoroutine(val activity: MainActivity) {
    suspend operator fun CoroutineScope.invoke() {
        launch { CheckUpdateCoroutine(activity).invoke() }
        launch { LoadApkCoroutine(activity).invoke() }
    }

    class CheckUpdateCoroutine(val activity: MainActivity) {
        suspend operator fun invoke() {
            UpdateChecker.updateStateFlow.collectLatest { resource ->
                VersionResultHandler(activity).handle(resource)
            }
        }

        class VersionResultHandler(val activity: MainActivity) {
            suspend fun handle(resource: Resource<VersionResponse>) {
                if (resource is ApiSuccess) {
                    val context = activity
                    // The cast exposes the entity of the base response type; the entity itself may
                    // still be null.
                    val version = (resource as ApiSuccess<out BaseEntityResponse<VersionInfo>>).data.entity
                    // Example: with AppConfig.versionCode 10, an entity with versionCode 11 and a
                    // non-empty url opens UpdateActivity, while versionCode 10 or an empty url
                    // does nothing.
                    if (version != null && StringUtils.isNotEmpty(version.url) && version.versionCode > AppConfig.versionCode) {
                        // VersionInfo travels whole as the "version" extra, so it must be a type
                        // putExtra accepts, such as Parcelable or Serializable.
                        val intent = Intent(context, UpdateActivity::class.java).also { intent ->
                            intent.putExtra("version", version)
                        }
                        context.startActivity(intent)
                    }
                }
            }
        }
    }

    class LoadApkCoroutine(val activity: MainActivity) {
        suspend operator fun invoke() {
            UpdateChecker.apkFileStateFlow.collectLatest { file ->
                InstallApkCoroutine(activity).handle(file)
            }
        }

        class InstallApkCoroutine(val activity: MainActivity) {
            suspend fun handle(file: File?) {
                // Null emissions, meaning no file, are skipped.
                if (file != null) {
                    PackageManagerUtils.installApk(activity, file.absolutePath, true)
                }
            }
        }
    }
}
