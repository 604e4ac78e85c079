/*
 * Holds one signer's mutable state, with every field defaulting to null or false; hasSigned only
 * reads isSigned.
 */
package com.selrira.ui.screen.chat.adapter.holders.signature

data class SignerInfo(
        var name: String? = null,
        var isSigned: Boolean = false,
        var isTurn: Boolean = false,
        var isCurrentUser: Boolean = false
) {
    fun hasSigned(): Boolean {
        return isSigned
    }
}
