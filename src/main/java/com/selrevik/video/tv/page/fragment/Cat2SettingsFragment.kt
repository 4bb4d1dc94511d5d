/*
 * Offers two choices in a leanback guided step and opens the password screen for either, passing
 * on whether the first choice was picked. Title and description come from the arguments or from
 * saved state under the same keys. While the guidance view is alive, the fragment watches
 * AdultSettingManager.adultState and finishes the activity whenever that value is not -1.
 */
package com.selrevik.video.tv.page.fragment

import app.recommend.AdultSettingManager
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.Cat2PasswordActivity
import app.support.CompatHelper

class Cat2SettingsFragment : GuidedStepSupportFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField
    var title: String? = null
    @JvmField
    var description: String? = null

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The ids matter for onGuidedActionClicked: id 1 maps to open set to true, and id 2 maps
        // to false.
        actions.add(
            GuidedAction.Builder(context)
                .id(1L)
                .title(getString(R.string.continue_browser))
                .build()
        )
        actions.add(
            GuidedAction.Builder(context)
                .id(2L)
                .title(getString(R.string.close_forever))
                .build()
        )
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        if (savedInstanceState == null) {
            title = arguments?.let { CompatHelper.getStringCompat(it, "args_title") }
            description = arguments?.let { CompatHelper.getStringCompat(it, "args_desc") }
        } else {
            title = CompatHelper.getStringCompat(savedInstanceState, "args_title")
            description = CompatHelper.getStringCompat(savedInstanceState, "args_desc")
        }

        // Leave the page as soon as the state is anything other than -1
        AdultSettingManager.adultState.observe(viewLifecycleOwner) {
            if (it == null || it != -1) {
                activity?.finish()
            }
        }

        return GuidanceStylist.Guidance(title, description, "", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Any id other than 1, which here can only be id 2, passes false to startSettings.
        val open = 1L == action.id
        activity?.let { Cat2PasswordActivity.Cat2PasswordLauncher.startSettings(it, open) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        CompatHelper.putStringCompat(outState, "args_title", title)
        CompatHelper.putStringCompat(outState, "args_desc", description)
    }
}
