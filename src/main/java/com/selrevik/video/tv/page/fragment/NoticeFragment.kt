/*
 * Displays an app notice in a leanback guided step and, when the notice carries a jump link,
 * offers to open it. The Notice is restored before super.onCreate so that the actions, which
 * depend on its jumpUri, can be built. It is saved again under the same key. Every action ends by
 * finishing the activity.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import com.selrevik.video.bean.netapi.response.Notice
import com.selrevik.video.tv.iyf.R
import link.LinkOpenUtils

class NoticeFragment : GuidedStepSupportFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }


    lateinit var notice: Notice

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            notice = arguments?.getParcelable<Notice>("notice")!!
        } else {
            notice = savedInstanceState.getParcelable("notice")!!
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // A non-empty jumpUri labels the first action as open link; a null or empty one labels it
        // confirm.
        fun Notice.getTitle(): String {
            return if (jumpUri?.isNotEmpty() == true) {
                getString(R.string.open_link)
            } else {
                getString(R.string.confirm)
            }
        }

        actions.add(GuidedAction.Builder(context).id(1L).title(notice.getTitle()).build())


        // The cancel action is added only when jumpUri is non-null and empty; a null jumpUri
        // leaves just the first action.
        if (notice.jumpUri?.isEmpty() == true) {
            actions.add(GuidedAction.Builder(context).id(2L).title(getString(R.string.cancel)).build())
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            getString(R.string.app_notice),
            notice.content,
            "",
            null)
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        when (action.id) {
            1L -> {
                // The link is opened only when it is non-empty, and the activity finishes either
                // way.
                notice.jumpUri?.takeIf { it.isNotEmpty() }?.also {
                    LinkOpenUtils.open(requireActivity(), it)
                }
                requireActivity().finish()
            }

            2L -> {
                requireActivity().finish()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("notice", notice)
    }
}
