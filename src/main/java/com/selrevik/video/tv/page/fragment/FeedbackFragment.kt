/*
 * Binds the feedback layout when the view is created and hands the submit click to
 * FeedbackSubmitClickListener; SubmitCallback later restores the button and sets the tip from the
 * upload's result.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.tv.listeners.FeedbackSubmitClickListener
import com.selrevik.video.tv.databinding.FragmentFeedbackBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseFragment
import com.selrevik.video.tv.vm.FeedbackViewModel
import resource.ApiSuccess

/** The feedback page: one button uploads the app log; the tip shows the outcome. */
class FeedbackFragment : BaseFragment(R.layout.fragment_feedback) {
    val viewModel: FeedbackViewModel by viewModels()
    /**
     * Set in onViewCreated; SubmitCallback must not run before that.
     */
    lateinit var binding: FragmentFeedbackBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentFeedbackBinding.bind(view)
        binding.submitView.setOnClickListener(FeedbackSubmitClickListener(this))
    }

    /** The upload's result: hides the loading view, shows the button again and the outcome tip. */
    class SubmitCallback(private val fragment: FeedbackFragment) : (Any?) -> Unit {
        override fun invoke(result: Any?) {
            fragment.binding.loadingView.visibility = View.GONE
            fragment.binding.submitView.visibility = View.VISIBLE
            fragment.binding.tipView.visibility = View.VISIBLE
            // Anything other than ApiSuccess, null included, shows the failure text.
            fragment.binding.tipView.setText(if (result is ApiSuccess<*>) R.string.feedback_done else R.string.feedback_failed)
        }
    }
}
