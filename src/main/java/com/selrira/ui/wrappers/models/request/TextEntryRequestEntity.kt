/*
 * A request for free-text input: Gson fills the prompt content and an optional regularExpression,
 * while the user's typed answer is held locally in enteredText.
 */
package com.selrira.ui.wrappers.models.request

import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.BaseMessageEntity

internal class TextEntryRequestEntity : BaseMessageEntity() {

    init {
        messageTypeDescriptor = MessageType.TEXT_ENTRY_REQUEST.type
    }

    @SerializedName("messageContent")
    var messageContent: TextEntryRequestMessageContent? = null

    @SerializedName("regularExpression")
    var regularExpression: String? = null



    var enteredText: String = ""
        set


    override val messageText: String
        get() = messageContent?.messageText ?: ""

    data class TextEntryRequestMessageContent(
        @SerializedName("messageText")
        val messageText: String,

        @field:SerializedName("password")
        val isPassword: Boolean
    )
}
