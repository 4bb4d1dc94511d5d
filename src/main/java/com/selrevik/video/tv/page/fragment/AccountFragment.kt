/*
 * Shows the logged-in user's name and a single switch button, both redrawn from
 * UserSession.userInfoFlow while the view exists; the button's click goes to
 * SwitchingClickListener in mode 0.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.storage.UserSession
import app.tv.listeners.SwitchingClickListener
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The account page: who is logged in, and one button that logs out or opens the login page. */
class AccountFragment : BaseFragment(R.layout.fragment_account) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<TextView>(R.id.tv_account)!!
        val button = view.findViewById<TextView>(R.id.tv_switch)!!
        button.setOnClickListener(SwitchingClickListener(this, 0))
        viewLifecycleOwner.lifecycleScope.launch {
            UserSession.userInfoFlow.collectLatest { user ->
                val loggedIn = user?.key.isNullOrEmpty().not()
                // Nickname first, else the user id as text; for example a null nickname with id 42
                // gives "42", and a guest gets an empty name.
                name.text = if (loggedIn) user?.nickname ?: user?.userId.toString() else ""
                button.setText(if (loggedIn) R.string.logout else R.string.login)
            }
        }
    }
}
