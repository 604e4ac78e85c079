/*
 * A message asking the user to pick among choices; Gson fills messageContent with an alignment,
 * the choice list and the prompt text, and the init block tags the entity with the choice request
 * type.
 */
package com.selrira.ui.wrappers.models.request

import com.google.gson.annotations.SerializedName
import com.selrira.ui.screen.chat.adapter.MessageType
import com.selrira.ui.wrappers.models.base.Alignment
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.ui.wrappers.models.base.Choice

class ChoiceRequestEntity : BaseMessageEntity() {

    init {
        messageTypeDescriptor = MessageType.CHOICE_REQUEST.type
    }

    @SerializedName("messageContent")
    var messageContent: ChoiceRequestMessageContent? = null

    override val messageText: String
        get() = messageContent?.messageText ?: ""

    data class ChoiceRequestMessageContent(
        @field:SerializedName("alignment")
        val alignment: Alignment,

        @field:SerializedName("choices")
        val choices: List<Choice>,

        @field:SerializedName("messageText")
        val messageText: String
    )
}
