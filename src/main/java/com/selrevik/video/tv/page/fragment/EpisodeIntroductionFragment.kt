/*
 * Shows a series' title and description in a leanback guided step with a single back action that
 * finishes the host activity. The Series comes from the arguments on first creation and from saved
 * state after that, stored under the key series.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.iyf.R

class EpisodeIntroductionFragment : GuidedStepSupportFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }


    lateinit var series: Series

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, which builds the actions; if the parcel is missing, !!
        // throws.
        if (savedInstanceState == null) {
            series = arguments?.getParcelable<Series>("series")!!
        } else {
            series = savedInstanceState.getParcelable("series")!!
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val back = GuidedAction.Builder(context)
            .id(1L)
            .title(getString(R.string.back))
            .build()
        actions.add(back)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // Reads series, which onCreate has already set.
        return GuidanceStylist.Guidance(series.showTitle, series.showDesc, "", null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        if (action.id == 1L) {
            requireActivity().finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("series", series)
    }
}
