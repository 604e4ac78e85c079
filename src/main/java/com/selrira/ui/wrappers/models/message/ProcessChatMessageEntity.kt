/*
 * A process chat message model with the same shape as the chat message model, tagged instead with
 * the process chat message type in its init block.
 */
package com.selrira.ui.wrappers.models.message

import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.ui.wrappers.models.base.MessageContent

internal class ProcessChatMessageEntity : BaseMessageEntity() {

    init {
        messageTypeDescriptor = MessageType.PROCESS_CHAT_MESSAGE.type
    }

    @SerializedName("messageContent")
    var messageContent: MessageContent? = null

    /**
     * Returns messageContent's messageText, or an empty string when no content was set or
     * deserialized.
     */
    override val messageText: String
        get() = messageContent?.messageText ?: ""

}
