package com.selrira.ui.wrappers.models.action

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.models.base.BaseMessageEntity

/**
 * POJO class containing data of the backend silent exit action message
 *
 * @see BaseMessageEntity
 */
class ActionSilentExitMessageEntity : BaseMessageEntity() {

    @SerializedName("messageContent")
    var messageContent: ActionSilentExitMessageMessageContent? = null
        /**
         * Outside code cannot replace the content, but Gson still assigns it by reflection.
         */
        private set

    /**
     * A silent exit has nothing to display. The content holds only actionType.
     */
    override val messageText
        get() = ""

    /**
     * POJO class containing message data of the backend silent exit action message
     *
     * @param actionType the type of the message
     *
     * @see ActionSilentExitMessageMessageContent
     */
    data class ActionSilentExitMessageMessageContent(
            @SerializedName("actionType")
            val actionType: String
    )
}
