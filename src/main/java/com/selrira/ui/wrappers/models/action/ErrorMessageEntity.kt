package com.selrira.ui.wrappers.models.action

import com.google.gson.annotations.SerializedName
import com.selrira.ui.wrappers.models.base.BaseMessageEntity

/**
 * POJO class containing data of the backend error message
 *
 * @see BaseMessageEntity
 */
class ErrorMessageEntity() : BaseMessageEntity() {

    /**
     * POJO class containing message data of the backend error message
     *
     * @param messageText the error text to be shown to the user
     * @param errorId the error ID to be shown to the user
     */
    constructor(messageText: String, errorId: Int = -1) : this() {
        // The content takes errorId before messageText, the reverse of this constructor. It is -1
        // when the caller gives no errorId.
        messageContent = ErrorMessageMessageContent(errorId, messageText)
    }

    @SerializedName("messageContent")
    var messageContent: ErrorMessageMessageContent? = null

    /**
     * Falls back to "" when messageContent is null, so messageText is never null.
     */
    override val messageText
        get() = messageContent?.messageText ?: ""

    /**
     * POJO class containing message data of the backend error message
     *
     * @see ErrorMessageMessageContent
     */
    data class ErrorMessageMessageContent(
            @SerializedName("errorId")
            val errorId: Int,
            @SerializedName("messageText")
            val messageText: String
    )
}
