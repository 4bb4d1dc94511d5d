/*
 * Opens a password screen made of one guided-step fragment. The companion launcher puts a title, a
 * description and two flags into intent extras. On first creation onCreate copies them into
 * Cat2PasswordFragment's arguments under the same keys and adds the fragment as the root step.
 */
package com.selrevik.video.tv.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseActivity
import com.selrevik.video.tv.page.fragment.Cat2PasswordFragment
import app.support.CompatHelper

class Cat2PasswordActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment with its arguments, so it is
        // only added the first time.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(
                this,
                Cat2PasswordFragment().apply {
                    arguments = Bundle().apply {
                        val title = intent.getStringExtra("args_title")
                        CompatHelper.putStringCompat(this, "args_title", title)
                        val desc = intent.getStringExtra("args_desc")
                        CompatHelper.putStringCompat(this, "args_desc", desc)
                        // A missing flag defaults to true, for both args_open and args_settings.
                        val open =
                            intent.getBooleanExtra(
                                "args_open",
                                true
                            )
                        CompatHelper.putBooleanCompat(this, "args_open", open)
                        val settings =
                            intent.getBooleanExtra(
                                "args_settings",
                                true
                            )
                        CompatHelper.putBooleanCompat(this, "args_settings", settings)
                    }
                },
                android.R.id.content
            )
        }
    }

    /**
     * Every launch goes through start, which writes the four extras onCreate reads back.
     */
    companion object Cat2PasswordLauncher {
        fun start(
            context: Context,
            title: String,
            desc: String,
            open: Boolean,
            settings: Boolean,
        ) {
            context.startActivity(Intent(context, Cat2PasswordActivity::class.java).apply {
                putExtra("args_title", title)
                putExtra("args_desc", desc)
                putExtra("args_open", open)
                putExtra("args_settings", settings)
            })
        }

        /**
         * Uses fixed resource strings for the title and description, and always passes settings as
         * true.
         */
        fun startSettings(
            context: Context,
            open: Boolean,
        ) {
            start(
                context,
                context.resources.getString(R.string.cat2_password_settings),
                context.resources.getString(R.string.cat2_password_remember_desc),
                open,
                true
            )
        }
    }
}
