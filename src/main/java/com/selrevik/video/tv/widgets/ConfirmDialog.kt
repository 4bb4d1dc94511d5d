/*
 * A dialog fragment that builds an AlertDialog around an inflated DialogConfirmBinding layout. It
 * shows an optional HTML message with clickable links, an optional image, up to three text buttons
 * and a reminder checkbox. Its settings live in public vars, which onCreate overwrites from the
 * fragment arguments or, when there are none, from the saved state bundle. onCreateDialog reads
 * those vars once to set visibility, text, colors and click listeners, and hands this fragment and
 * the dialog to each listener. onSaveInstanceState writes the same keys back, storing booleans as
 * 1 or 0 so that onCreate can read them as ints.
 */
package com.selrevik.video.tv.widgets

import app.support.CompatHelper
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import app.tv.callbacks.ClickHandler
import app.tv.listeners.CancelClickListener
import app.tv.listeners.CenterClickListener
import app.tv.listeners.RemindCheckChangeListener
import app.tv.listeners.SmallCloseClickListener
import app.tv.ui.TaggedClickListener
import app.util.ColorUtils
import app.util.ViewUtils
import app.video.FrescoImageLoader
import app.video.LinkClickableSpan
import app.video.LinkMovementHelper
import link.LinkOpenUtils
import app.util.StringUtils
import app.util.ScreenMetrics
import com.selrevik.video.tv.databinding.DialogConfirmBinding
import com.selrevik.video.tv.iyf.R

class ConfirmDialog(): DialogFragment() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    var message: String? = null
    var messageImage: Uri? = null
    var noBackground = false
    var confirmText: String? = null
    var cancelText: String? = null
    var centerText: String? = null
    var checkBoxTips: String? = null
    var smallClose = false
    /**
     * These default sizes are half the screen width by 100dp, and they apply only when no bundle
     * exists. When a bundle lacks the keys, onCreate sets both to 0, which turns off the image
     * resizing in onCreateDialog.
     */
    var imageWidth = ScreenMetrics.widthPixels() / 2
    var imageHeight = ScreenMetrics.dpToPx(100)
    var confirmTextColor = ColorUtils.getColor(R.color.colorAccent)
    var cancelTextColor = ColorUtils.getColor(R.color.textSecond)
    /**
     * centerTextColor is neither read in onCreate nor saved in onSaveInstanceState, so it keeps
     * its initializer or whatever a caller assigns to it.
     */
    var centerTextColor = ColorUtils.getColor(R.color.textSecond)
    var autoDismiss = true
    var cancelOutside = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments, when present, replace savedInstanceState entirely, so values saved in
        // onSaveInstanceState are read back only for a fragment created without arguments.
        var bundle: Bundle? = savedInstanceState
        arguments?.let {
            bundle = it
        }
        // Once any bundle exists, absent keys reset the fields instead of keeping their
        // initializers: message becomes an empty string, the image sizes and the confirm and
        // cancel colors become 0, and autoDismiss and cancelOutside default to true.
        bundle?.let {
            message = CompatHelper.getStringCompat(it, "message") ?: ""
            messageImage = CompatHelper.getStringCompat(it, "message_image")?.let { Uri.parse(it) }
            imageWidth = CompatHelper.getIntCompat(it, "imageW", 0)
            imageHeight = CompatHelper.getIntCompat(it, "imageH", 0)
            confirmText = CompatHelper.getStringCompat(it, "confirmText")
            cancelText = CompatHelper.getStringCompat(it, "cancelText")
            centerText = CompatHelper.getStringCompat(it, "centerText")
            confirmTextColor = CompatHelper.getIntCompat(it, "confirmTextColor", 0)
            cancelTextColor = CompatHelper.getIntCompat(it, "cancelTextColor", 0)
            autoDismiss = CompatHelper.getIntCompat(it, "autoDismiss", 1) == 1
            checkBoxTips = CompatHelper.getStringCompat(it, "checkBoxTips")
            noBackground = CompatHelper.getIntCompat(it, "noBackground", 0) == 1
            cancelOutside = CompatHelper.getIntCompat(it, "cancelOutside", 1) == 1
            smallClose = CompatHelper.getIntCompat(it, "smallClose", 0) == 1
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = if (noBackground) AlertDialog.Builder(
            requireContext(),
            R.style.NoBackgroundDialogThemeOverlay
        ).setView(binding.root).create() else
            AlertDialog.Builder(requireContext())
                .setView(binding.root)
                .create()
        if (noBackground) {
            binding.dialogLayout.background = null
        }

        dialog.setCanceledOnTouchOutside(cancelOutside)

        // smallClose swaps the normal button group and the checkbox for a single small close icon.
        // The checkbox visibility is set again further down from checkBoxTips, and that later call
        // decides its final state.
        ViewUtils.setVisible(binding.groupNormalOption, !smallClose)
        ViewUtils.setVisible(binding.remind, !smallClose)
        ViewUtils.setVisible(binding.ivSmallClose, smallClose)


        message?.takeIf { StringUtils.isNotEmpty(it) }?.let {
            // Each form feed, carriage return or newline becomes its own <br> before HTML parsing,
            // so "a\r\nb" yields two breaks. Without this step, HTML parsing would collapse plain
            // line breaks into spaces.
            val html = it.trim().replace("[\\f\\r\\n]".toRegex(), "<br>")
            val callback: (String) -> Unit = { url ->
                LinkOpenUtils.openLink(requireContext(), url)
            }
            val sequence: Spanned? = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
            val spannable = SpannableStringBuilder.valueOf(sequence)
            // Every URLSpan from the parsed HTML is replaced by a LinkClickableSpan over the same
            // range that opens the link through LinkOpenUtils. The new span is added before the
            // old one is removed, because getSpanStart and getSpanEnd return -1 once a span is
            // gone.
            val urls = spannable.getSpans(0, spannable.length, URLSpan::class.java)
            for (span in urls) {
                val myNoUnderlineSpan = LinkClickableSpan(callback, span)

                spannable.setSpan(
                    myNoUnderlineSpan, spannable.getSpanStart(span),
                    spannable.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spannable.removeSpan(span)
            }
            ViewUtils.setVisible(binding.tvMsg, true)
            binding.tvMsg.setText(spannable, TextView.BufferType.SPANNABLE)
            // Shared movement method, created on first use
            if (LinkMovementHelper.instance == null) {
                LinkMovementHelper.instance = LinkMovementHelper()
            }
            binding.tvMsg.setMovementMethod(LinkMovementHelper.instance)

        }


        messageImage?.let {
            ViewUtils.setVisible(binding.imageContent, true)
            FrescoImageLoader.loadImage(binding.imageContent, it, 0, 0, 2048f, 0f, 0f, 0f, 0f, 0, 0)
            binding.imageContent.layoutParams?.let {
                // Resizing happens only when both sizes are positive, and the height keeps the
                // requested aspect ratio. For example, imageWidth 800 and imageHeight 400 on a
                // screen 1920 pixels wide give 1280 by 640, and the content container's maxHeight
                // is capped at that height.
                if (imageWidth > 0 && imageHeight > 0) {
                    // Both bounds are the same value, so the width is always ScreenMetrics.widthPixels() * 2 / 3. For
                    // example, 1920 gives 1280.
                    it.width = imageWidth.coerceAtLeast(ScreenMetrics.widthPixels() * 2 / 3).coerceAtMost(ScreenMetrics.widthPixels() * 2 / 3)
                    it.height = (it.width * imageHeight) / imageWidth
                    binding.contentContainer.maxHeight = it.height
                }
            }
            binding.imageContent.setOnClickListener(TaggedClickListener(1, this, dialog))

        }
        // Each of the three buttons is shown only when its text is non-empty, but its color and
        // listener are set either way.
        ViewUtils.setVisible(binding.tvConfirm, StringUtils.isNotEmpty(confirmText))
        confirmText?.let {
            binding.tvConfirm.text = it
        }
        binding.tvConfirm.setTextColor(confirmTextColor)
        binding.tvConfirm.setOnClickListener(ClickHandler(1, this, dialog))

        ViewUtils.setVisible(binding.tvCancel, StringUtils.isNotEmpty(cancelText))
        cancelText?.let {
            binding.tvCancel.text = it
        }
        binding.tvCancel.setTextColor(cancelTextColor)
        binding.tvCancel.setOnClickListener(CancelClickListener(this, dialog))

        ViewUtils.setVisible(binding.tvCenter, StringUtils.isNotEmpty(centerText))
        centerText?.let {
            binding.tvCenter.text = it
        }
        binding.tvCenter.setTextColor(centerTextColor)
        binding.tvCenter.setOnClickListener(CenterClickListener(this, dialog))

        ViewUtils.setVisible(binding.remind, StringUtils.isNotEmpty(checkBoxTips))
        checkBoxTips?.let {
            binding.remind.setText(it)
        }

        // The listener is attached before setChecked(true), so if the box was unchecked, the
        // listener is notified of this initial check.
        binding.remind.setOnCheckedChangeListener(RemindCheckChangeListener(this))
        binding.remind.setChecked(true)

        binding.ivSmallClose.setOnClickListener(SmallCloseClickListener(this, dialog))
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Key names and the 1/0 boolean encoding must stay in step with the reads in onCreate, or
        // restored dialogs fall back to the defaults applied there.
        CompatHelper.putStringCompat(outState, "message", message)
        CompatHelper.putStringCompat(outState, "message_image", messageImage?.toString())
        CompatHelper.putIntCompat(outState, "imageW", imageWidth)
        CompatHelper.putIntCompat(outState, "imageH", imageHeight)
        CompatHelper.putStringCompat(outState, "confirmText", confirmText)
        CompatHelper.putStringCompat(outState, "cancelText", cancelText)
        CompatHelper.putStringCompat(outState, "centerText", centerText)
        CompatHelper.putIntCompat(outState, "confirmTextColor", confirmTextColor)
        CompatHelper.putIntCompat(outState, "cancelTextColor", cancelTextColor)
        CompatHelper.putIntCompat(outState, "autoDismiss", if (autoDismiss) 1 else 0)
        CompatHelper.putStringCompat(outState, "checkBoxTips", checkBoxTips)
        CompatHelper.putIntCompat(outState, "noBackground", if (noBackground) 1 else 0)
        CompatHelper.putIntCompat(outState, "cancelOutside", if (cancelOutside) 1 else 0)
        CompatHelper.putIntCompat(outState, "smallClose", if (smallClose) 1 else 0)
    }

    /**
     * The binding is inflated on first access using requireContext, so it must not be read before
     * the fragment is attached. The same binding is then returned for the life of this fragment
     * instance.
     */
    private val bindingLazy = lazy {
        val inflater = LayoutInflater.from(requireContext())
        DialogConfirmBinding.inflate(inflater)
    }
    val binding: DialogConfirmBinding
        get() = bindingLazy.value

}
