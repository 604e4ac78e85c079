/*
 * Applies a ChatItemState to the chat fragment's bottom input area, as a function that takes no
 * arguments. Disabled hides the keyboard and the input container, trims the message list padding
 * and shows the read-only warning. Hidden restores the input container and its padding and hides
 * the warning. Enabled stores the state's enabled flag on the fragment, then launches the
 * fragment's read-only block on the main thread.
 */
package com.selrira.ui.screen.chat.base

import com.selrira.ui.screen.chat.repository.ChatItemState
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.extensions.hideKeyboard
import com.selrira.uihelper.extensions.launchMainThread
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uikit.R

internal class SetReadOnlyChatAction(
    private val readOnlyChatResult: ChatItemState,
    private val fragment: BaseChatFragment,
) : () -> Unit {

    override fun invoke() {
        // Hide or show the bottom bar based on the read-only state
        when (readOnlyChatResult) {
            is ChatItemState.Disabled -> {
                fragment.debug(
                    "Bottom bar is going to be hidden",
                    "setReadOnlyChat",
                    "BaseChatFragment"
                )
                fragment.hideKeyboard()
                // Converts 10 dp to pixels, so at density 2.0 the message list gets 20 px of
                // bottom padding.
                val bottomPadding = (10 * fragment.resources.displayMetrics.density).toInt()
                fragment.binding.messagesRecycler.setPadding(0, 0, 0, bottomPadding)
                fragment.binding.inputField.container.makeGone()
                fragment.binding.readOnlyWarningLabel.makeVisible()
            }

            is ChatItemState.Hidden -> fragment.run {
                debug(
                    "Bottom bar is going to be visible",
                    "setReadOnlyChat",
                    "BaseChatFragment"
                )
                // Padding comes from the kit's dimension resource here, in contrast to the fixed
                // 10 dp used in the Disabled case.
                binding.messagesRecycler.setPadding(
                    0,
                    0,
                    0,
                    resources.getDimension(R.dimen.ksLastMessagePaddingBottom).toInt()
                )
                binding.inputField.container.makeVisible()
                binding.readOnlyWarningLabel.makeGone()
            }

            is ChatItemState.Enabled -> {
                BaseChatFragment.setChatEnabled(fragment, readOnlyChatResult.isEnabled)
                launchMainThread(block = BaseChatFragment.setReadOnlyChatBlock(fragment))
            }
        }
    }
}
