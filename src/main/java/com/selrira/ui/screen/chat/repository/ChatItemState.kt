package com.selrira.ui.screen.chat.repository

/**
 * Hidden and Disabled are singletons; only Enabled carries the isEnabled flag. Disabled marks a
 * chat the user can't write in (read-only).
 */
sealed class ChatItemState {
    object Hidden : ChatItemState()
    object Disabled : ChatItemState()
    data class Enabled(@JvmField val isEnabled: Boolean) : ChatItemState()

    val isReadOnly: Boolean
        get() = this is Disabled
}
