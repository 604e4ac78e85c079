/*
 * Sends a single message with sendChatMessage inside the given scope and only logs the returned
 * result, without caching the message or acting on failure.
 */
package com.selrira.ui.screen.chat.repository

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.models.base.BaseMessage
import kotlinx.coroutines.CoroutineScope

internal suspend fun ChatSessionRepository.sendMessageAction(
    coroutineScope: CoroutineScope,
    baseMessage: BaseMessage
) = with(coroutineScope) {
    val result = sendChatMessage(baseMessage)
    debug("Got result = [$result]", "sendMessage", "ChatSessionRepository")
}
