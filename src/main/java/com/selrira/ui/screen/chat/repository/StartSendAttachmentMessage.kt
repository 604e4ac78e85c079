/*
 * Shows an attachment message in the chat cache, plus its text counterpart when toTextMessage
 * yields one, then sends the attachment and sends the text only after the attachment reports Sent.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.toTextMessage
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.service.results.SendResult
import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatSessionRepository.startSendAttachmentMessage(
    coroutineScope: CoroutineScope,
    attachmentMessage: BaseMessage
) = with(coroutineScope) {
    val chatMessage = attachmentMessage.toTextMessage()

    // Display the messages on the UI
    if (chatMessage != null) {
        // The attachment is listed before its text, and sorting is off.
        addMessagesToCache(this, mutableListOf(attachmentMessage, chatMessage), false)
    } else {

        addMessagesToCache(this, mutableListOf(attachmentMessage), false)
    }

    debug(
        "Called with baseMessage = [$attachmentMessage] and has chat message? = [${(chatMessage != null)}]",
        "sendAttachmentMessage",
        "ChatSessionRepository"
    )

    val result = sendChatMessage(attachmentMessage)
    //If result is sent send chat message
    if (result is SendResult.Sent) {
        // Any other SendResult leaves the text message cached but unsent.
        sendChatMessage(chatMessage)
    }
}
