package com.selrira.ui.wrappers.models.action

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.models.action.base.ActionBaseMessageEntity
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.Alignment

/**
 * POJO class containing data of the backend error action message
 *
 * @see ActionBaseMessageEntity
 */
class ActionErrorExitMessageEntity : ActionBaseMessageEntity() {

    /**
     * Filled by Gson from the "messageContent" key. It is null when the key is absent.
     */
    @SerializedName("messageContent")
    private var _messageContent: ActionErrorExitMessage? = null
    /**
     * Returns the content as ActionErrorExitMessage, whose errorId is nullable and so may be
     * missing even when content exists.
     */
    override val messageContent get() = _messageContent

    /**
     * POJO class containing message data of the backend error action message
     *
     * @param errorId the error ID to be shown to the user
     *
     * @see ActionErrorExitMessage
     */
    class ActionErrorExitMessage(
            actionType: String,
            actionAlignment: Alignment,
            actionChoices: MutableList<ActionChoice>,
            actionText: String,
            @SerializedName("errorId")
            val errorId: Int?
    ) : ActionBaseMessageEntity.ActionBaseMessageMessageContent(
            actionType,
            actionAlignment,
            actionChoices,
            actionText
    )
}
