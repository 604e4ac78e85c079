/*
 * Holds a message's plain text under the messageText JSON key; clear resets it to the same empty
 * default the constructor uses.
 */
package com.selrira.ui.wrappers.models.base

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MessageContent(
        @Expose(deserialize = true, serialize = true)
        @SerializedName("messageText")
        var messageText: String = ""
) {
    fun clear() {
        messageText = ""
    }

    override fun toString(): String {
        return "messageText = $messageText"
    }
}
