package com.selrira.ui.screen.chat.repository

import com.selrira.ui.wrappers.service.ScpChatManager

/**
 * Notifies the chat manager that the message with [messageId] was read.
 */
suspend fun sentReadForSpecialMessage(messageId: String) {
    // Message reads use sendMessageReadEvent; responses use sendResponseReadEvent instead.
    ScpChatManager.instance.sendMessageReadEvent(messageId)
}
