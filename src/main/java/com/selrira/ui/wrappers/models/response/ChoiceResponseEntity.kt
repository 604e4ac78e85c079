/*
 * Chat reply to a choice prompt, tagged with the choice-response type, whose displayed text comes
 * from its Gson-deserialized content.
 */
package com.selrira.ui.wrappers.models.response

import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.ui.wrappers.models.base.MessageContent

class ChoiceResponseEntity : BaseMessageEntity() {
    @SerializedName("messageContent")
    var messageContent: MessageContent? = null

    init {
        messageTypeDescriptor = MessageType.CHOICE_RESPONSE.type
    }

    /**
     * Yields an empty string when no content was deserialized.
     */
    override val messageText: String
        get() = messageContent?.messageText ?: ""
}
