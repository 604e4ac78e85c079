package com.selrira.ui.screen.chat.repository

import com.selrira.ui.utils.extensions.debug
import com.selrira.wrapper.events.DateType
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy message loading: marks the list as loading and fetches the next page of messages.
 * */

internal fun ChatSessionRepository.fetchNewMessages(
    coroutineScope: CoroutineScope,
    event: DateType
) = with(coroutineScope) {
    debug("Fetching new messages", "lazyMessageLoaderActor", "ChatSessionRepository")
    scrollListener.setLoading(true, "lazyMessageLoaderActor")
    // The loader channel fetches the page (registerConversationFor); its result clears the flag.
    messageLoaderChannel.trySend(event)
}
