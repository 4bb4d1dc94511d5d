/*
 * Draws one settings row per SettingsCheckbox as a text cell that shows a label and the setting's
 * current state. Both are read afresh at each bind, so a row shows a changed setting only after it
 * is rebound. Clicks on the view go to a HistoryClickListener built on this presenter.
 */
package com.selrevik.video.tv.page.presenter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.recommend.AdultSettingManager
import app.startup.VideoComponentsInitTask
import app.storage.SettingPrefs
import app.tv.listeners.HistoryClickListener
import com.selrevik.video.tv.bean.CheckId
import com.selrevik.video.tv.bean.SettingsCheckbox
import com.selrevik.video.tv.iyf.R

/**
 * A settings row. The row view carries id cl_cat_2 and its SettingsCheckbox as tag; a click goes
 * to [clickListener], which tells the rows apart by the tag.
 */
class SettingsCheckBoxPresenter(val clickListener: View.OnClickListener?) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val tv = textItemView(parent, 20f)
        tv.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.id = R.id.cl_cat_2
        tv.setOnClickListener(HistoryClickListener(this, 1))
        return ViewHolder(tv)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val checkbox = item as SettingsCheckbox
        viewHolder.view.tag = checkbox
        // The row reads its setting and that setting's current state.
        val (label, state) = when (checkbox.id) {
            // Adult state 1 reads as on, 0 as off, and any other value as the null_string text.
            // The when has no else, so every CheckId value needs its own branch here.
            CheckId.CAT2 -> R.string.settings_adult_mode to when (AdultSettingManager.adultState.value) {
                1 -> R.string.settings_on
                0 -> R.string.settings_off
                else -> R.string.null_string
            }
            // Player core shows the Exo label when VideoComponentsInitTask.useExoCore is set and
            // the ijk label otherwise.
            CheckId.PLAYER_CORE -> R.string.settings_player_core to
                if (VideoComponentsInitTask.useExoCore) R.string.settings_core_exo else R.string.settings_core_ijk
            CheckId.TEST_HOST -> R.string.settings_test_host to
                if (SettingPrefs.isCat2HandleAvailable) R.string.settings_on else R.string.settings_off
        }
        // settings_row receives the label string first and the state string second.
        val context = viewHolder.view.context
        (viewHolder.view as TextView).text = context.getString(R.string.settings_row, context.getString(label), context.getString(state))
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
