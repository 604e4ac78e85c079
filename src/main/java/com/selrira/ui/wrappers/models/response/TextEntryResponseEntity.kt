/*
 * Typed reply to a text-entry prompt, tagged with the text-entry-response type, whose displayed
 * text comes from its deserialized content.
 */
package com.selrira.ui.wrappers.models.response

import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.ui.wrappers.models.base.MessageContent
import com.selrira.ui.wrappers.models.base.MessageEntityType

class TextEntryResponseEntity : BaseMessageEntity() {

    @SerializedName("messageContent")
    var messageContent: MessageContent? = null

    init {
        messageTypeDescriptor = MessageType.TEXT_ENTRY_RESPONSE.type
    }

    // Password responses are masked instead of showing the entered text
    override val messageText: String
        get() = when (messageType) {
            // Only PASSWORD_ENTRY_RESPONSE is masked; any other type shows the content text, or an
            // empty string when content is null.
            MessageEntityType.PASSWORD_ENTRY_RESPONSE -> "***"
            else -> messageContent?.messageText ?: ""
        }
}
