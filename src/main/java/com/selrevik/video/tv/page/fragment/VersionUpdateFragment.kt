/*
 * Shows an app-update prompt as a leanback guided step, with the text taken from a VersionInfo
 * passed in the "version" argument. The Confirm action, id 1, starts the APK download through
 * UpdateChecker on an IO coroutine. The Cancel action, id 2, is offered only when updateType is
 * not 2, and it just finishes the activity. VersionInfo is written to the saved state so that a
 * re-created fragment restores it instead of the arguments.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction

import app.concurrency.AppCoroutines
import com.selrevik.video.bean.parcel.VersionInfo
import com.selrevik.video.tv.iyf.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.util.Logger

import update.check.UpdateChecker

class VersionUpdateFragment : GuidedStepSupportFragment() {

    private lateinit var versionInfo: VersionInfo
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must be set before super.onCreate, because the guided-step setup there calls
        // onCreateActions, which reads versionInfo; a missing value throws at !!.
        versionInfo =
            if (savedInstanceState == null) arguments?.getParcelable<VersionInfo>("version")!!
            else savedInstanceState.getParcelable<VersionInfo>("version")!!
        super.onCreate(savedInstanceState)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title: String = getString(R.string.app_update)
        val content = versionInfo.content
        val icon = ""
        return GuidanceStylist.Guidance(title, content, icon, null)
    }

    override fun onCreateActions(
        actions: MutableList<GuidedAction>,
        savedInstanceState: Bundle?
    ) {
        actions.add(
            GuidedAction.Builder(context)
                .id(1L)
                .title(
                    if (versionInfo.isForceUpdate)
                        getString(R.string.res_force_upgradable) else getString(R.string.res_upgradable)
                )
                .build()
        )
        // Without this action the user has only the Confirm choice.
        if (versionInfo.updateType != 2) {
            actions.add(
                GuidedAction.Builder(context)
                    .id(2L)
                    .title(getString(R.string.cancel))
                    .build()
            )
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            1L -> {
                val downloadLink = versionInfo.url
                val versionName = versionInfo.versionName

                // A forced update keeps this screen open. A normal update with no downloaded file
                // finishes the activity and downloads in the background. A normal update whose
                // file already exists does neither.
                if (versionInfo.isForceUpdate) {
                    Logger.d(R.string.upgrading_on_top)
                } else if (UpdateChecker.updateApkFile == null) {
                    Logger.d(R.string.upgrading_background)
                    requireActivity().finish()
                }

                val updateChecker = UpdateChecker
                // The flag is set before the coroutine starts, so a second click cannot start a
                // second download.
                if (!updateChecker.isDownloading) {
                    updateChecker.isDownloading = true
                    // The scope is not tied to this fragment, so the download goes on after the
                    // activity finishes.
                    CoroutineScope(AppCoroutines.ioContext).launch {
                        updateChecker.download(versionName, downloadLink)
                    }
                }
            }
            2L -> {
                requireActivity().finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate when savedInstanceState is not null.
        outState.putParcelable("version", versionInfo)
    }
}
