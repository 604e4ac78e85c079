/*
 * Shows the chat settings screen with a fixed toolbar title, back navigation and no options menu,
 * and a signature label whose tap calls the navigator's openChangeSignature. The label is enabled
 * only when ContactDataHandler has a logged-in user, and this is checked once per onCreateView, so
 * a later login or logout shows only after the view is created again.
 */
package com.selrira.ui.screen.chat.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.core.R
import app.ui.binding2.ChatSettingsBinding
import com.selrira.ui.data.ContactDataHandler
import com.selrira.ui.screen.preferences.UtilFragment

class ChatSettingsFragment : UtilFragment() {

    private lateinit var binding: ChatSettingsBinding

    private val editable = false

    private val titleResId =
        R.string.ks_ast_010_mchatsettings_view_button_chatsettings_tmp

    private val backEnabled = true

    override fun getToolbarTitle(): Int? = titleResId

    override fun isToolbarBackEnabled() = backEnabled

    override fun isOptionsMenuEnabled() = editable

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ChatSettingsBinding.inflate(inflater)

        binding.signatureLabel.setOnClickListener {
            // When navigator is null the tap does nothing.
            navigator?.openChangeSignature()
        }

        if (ContactDataHandler.getInstance().loggedInUser == null) {
            binding.signatureLabel.isEnabled = false
        } else {
            binding.signatureLabel.isEnabled = true
        }

        return binding.root
    }
}
