package com.selrira.ui.screen.chat.repository

/**
 * Hidden and Disabled are singletons; only ChatItemState carries the isEnabled flag.
 */
sealed class ChatScreenState {
    object Hidden : ChatScreenState()
    object Disabled : ChatScreenState()
    data class ChatItemState(@JvmField val isEnabled: Boolean) : ChatScreenState()
}
