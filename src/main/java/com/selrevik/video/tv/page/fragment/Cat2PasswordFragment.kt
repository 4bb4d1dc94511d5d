/*
 * Shows a leanback guided step that either sets a new password or checks an entered one, depending
 * on the showSettings flag. On first creation the title, description, open and showSettings values
 * come from the fragment arguments, and after that from saved state under the same keys.
 * loadArguments runs before the actions and the guidance are built. In settings mode the two
 * entries must match, and then their signed form from Md5Utils.createSign is stored under
 * cat2_password. Otherwise one entry is signed and compared with that stored value. On success a
 * job is launched in lifecycleScope and the host activity is finished.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.iyf.R
import com.tencent.mars.xlog.Log
import app.support.CompatHelper
import app.concurrency.AppCoroutines
import app.util.Logger
import app.tv.listeners.PasswordSubmitJob
import app.tv.listeners.PasswordVerifyJob
import kotlinx.coroutines.launch
import app.storage.SettingPrefs
import app.util.Md5Utils
import app.util.StringUtils

class Cat2PasswordFragment : GuidedStepSupportFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }


    /**
     * Guidance title text, null when neither the arguments nor the saved state hold args_title.
     */
    @JvmField
    var title: String? = null
    @JvmField
    var description: String? = null
    /**
     * Restored, saved and logged in this file but read by no other logic here; it defaults to true
     * when there are no arguments.
     */
    @JvmField
    var open: Boolean = true
    /**
     * True adds a second confirmation entry and takes the set-password branch on confirm; false
     * takes the check branch.
     */
    @JvmField
    var showSettings: Boolean = true

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Actions are built before the guidance, so the fields have to be loaded here for
        // showSettings to decide the layout.
        loadArguments(savedInstanceState)

        actions.add(
            GuidedAction.Builder(context)
                .id(1L)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .title(getString(R.string.cat2_input_password))
                .build())

        // With showSettings the ids 1, 2 and 3 sit at positions 0, 1 and 2. Without it only ids 1
        // and 3 exist, so position 1 holds the confirm button.
        if (showSettings) {
            actions.add(
                GuidedAction.Builder(context)
                    .id(2L)
                    .descriptionEditable(true)
                    .descriptionEditInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .title(getString(R.string.cat2_confirm_password))
                    .build())
        }

        actions.add(GuidedAction.Builder(context).id(3L).title(getString(R.string.confirm)).build())
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        loadArguments(savedInstanceState)
        return GuidanceStylist.Guidance(title, description, "", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        // Only the confirm action reacts; clicks on the text entries do nothing here.
        if (3L == action.id) {
            if (showSettings) {
                // Uses the action's description first and falls back to the live EditText at list
                // position 0 when that description is null.
                val password1 = findActionById(1L)
                    ?.description
                    ?: getActionItemView(0)
                        ?.findViewById<EditText>(R.id.guidedactions_item_description)
                        ?.text

                val password2 = findActionById(2L)
                    ?.description
                    ?: getActionItemView(1)
                        ?.findViewById<EditText>(R.id.guidedactions_item_description)
                        ?.text

                // TextUtils.isEmpty treats null as empty, so the !! calls below cannot throw once
                // this check passes.
                if (TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
                    Logger.toast("请输入密码和确认密码")
                    return
                }

                if (!StringUtils.areEqual(password1!!.toString(), password2!!.toString())) {
                    Logger.toast("密码不一致，请重新输入")
                    return
                }

                // The store write happens before the job is launched and the activity finishes, so
                // the new value is already saved when PasswordVerifyJob starts.
                SettingPrefs.settingStore.putString("cat2_password", Md5Utils.createSign(password1.toString()))

                lifecycleScope.launch(AppCoroutines.exceptionHandler) { PasswordVerifyJob(this@Cat2PasswordFragment).run() }

                activity?.finish()
            } else {
                val password = findActionById(1L)
                    ?.description
                    ?: getActionItemView(0)
                        ?.findViewById<EditText>(R.id.guidedactions_item_description)
                        ?.text

                if (TextUtils.isEmpty(password)) {
                    Logger.toast("请输入密码")
                    return
                }

                // The stored value is the signed form of the password
                val localPassword = SettingPrefs.settingStore.getString("cat2_password")
                // The typed text is signed the same way as in the settings branch, so both sides
                // of the comparison are in signed form.
                if (!StringUtils.areEqual(localPassword, Md5Utils.createSign(password!!.toString()))) {
                    Logger.toast("密码错误，请重新输入")
                    return
                }

                lifecycleScope.launch(AppCoroutines.exceptionHandler) { PasswordSubmitJob(this@Cat2PasswordFragment).run() }

                activity?.finish()
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        CompatHelper.putStringCompat(outState, "args_title", title)
        CompatHelper.putStringCompat(outState, "args_desc", description)
        CompatHelper.putBooleanCompat(outState, "args_open", open)
        CompatHelper.putBooleanCompat(outState, "args_settings", showSettings)
    }

    /**
     * Without saved state it reads the arguments, and both booleans default to true when there are
     * no arguments. With saved state it reads the keys written by onSaveInstanceState.
     */
    fun loadArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            title = arguments?.let { CompatHelper.getStringCompat(it, "args_title") }
            description = arguments?.let { CompatHelper.getStringCompat(it, "args_desc") }
            open = arguments?.let { CompatHelper.getBooleanCompat(it, "args_open") } ?: true
            showSettings = arguments?.let { CompatHelper.getBooleanCompat(it, "args_settings") }
                ?: true
        } else {
            title = CompatHelper.getStringCompat(savedInstanceState, "args_title")
            description = CompatHelper.getStringCompat(savedInstanceState, "args_desc")
            open = CompatHelper.getBooleanCompat(savedInstanceState, "args_open")
            showSettings = CompatHelper.getBooleanCompat(savedInstanceState, "args_settings")
        }

        Log.i("Cat2PasswordFragment", "open : $open, settings : $showSettings")
    }
}
