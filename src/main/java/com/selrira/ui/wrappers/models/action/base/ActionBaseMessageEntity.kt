/*
 * Models a message that carries an action prompt, filled from JSON by Gson. The nested content
 * class turns its raw actionType string into a MessageEntityActionType and falls back to UNKNOWN
 * when the string is null. The message text it reports is the action text, or an empty string when
 * no content was parsed.
 */
package com.selrira.ui.wrappers.models.action.base

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.Alignment
import com.selrira.ui.wrappers.models.base.BaseMessageEntity
import com.selrira.ui.wrappers.models.base.MessageEntityActionType

open class ActionBaseMessageEntity : BaseMessageEntity() {

    /**
     * Only reflection-based Gson deserialization fills this field.
     */
    @SerializedName("messageContent")
    open val messageContent: ActionBaseMessageMessageContent? = null

    open class ActionBaseMessageMessageContent (
        @SerializedName("actionType")
        private val actionType: String? = null,
        @SerializedName("actionAlignment")
        val actionAlignment: Alignment,

        @SerializedName("actionChoices")
        val actionChoices: List<ActionChoice>,
        @SerializedName("actionText")
        val actionText: String
    ) {

        val messageEntityActionType: MessageEntityActionType
            get() = actionType?.let { MessageEntityActionType.get(it) } ?: MessageEntityActionType.UNKNOWN

        override fun toString(): String {
            // Prints only the type string and leaves out alignment, choices and text.
            return "actionTypeDescriptor = ".plus(actionType ?: "")
        }
    }

    override fun toString(): String {
        return "messageContent = ".plus(messageContent)
    }

    override val messageText: String
        get() = messageContent?.actionText ?: ""


}
