package com.selrira.ui.screen.chat.repository

import com.selrira.ui.utils.extensions.info
import com.selrira.ui.wrappers.models.base.BaseMessage
import kotlinx.coroutines.CoroutineScope

/**
 * Adds local or servers loaded messages to chat cache.
 * When [waitAsyncMessages] is false the paging state is reset afterwards.
 */
internal suspend fun ChatSessionRepository.addMessagesToCache(
    coroutineScope: CoroutineScope,
    messages: List<BaseMessage>,
    sort: Boolean,
    waitAsyncMessages: Boolean = false,
) = with(coroutineScope) {

    info(
        "updateList: {${messages.size}}, sort = [$sort], fromCache = [$waitAsyncMessages]",
        "addMessagesToCache",
        "ChatSessionRepository"
    )
    if (messages.isEmpty()) {
        // Nothing to add, only clear the loading flag
        scrollListener.setLoading(false, "addMessagesToCache")
    } else {
        chatMessageRepository.addMessages(messages, sort)
        // Called after adding, so the UI reads the updated cache.
        notifyDataChanged()

    }
    // Runs even for an empty list, so paging is reset unless more async messages are expected.
    if (!waitAsyncMessages) {

        pagingRepository.reset()
    }
}
