/*
 * Loads the conversation list only when needed and signals when it is finished. If the manager
 * already holds conversations, it just marks the fetch request state as Done. Otherwise it forces
 * a fetch that refreshes the cache, logs the count and then marks the state Done. In both branches
 * the continuation is resumed with 0 afterward, so a waiting caller continues only after the state
 * update.
 */
package com.selrira.ui.screen.base

import kotlin.coroutines.resume
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation

internal suspend fun fetchFullConversationList(
    continuation: OneShotContinuation<Int>,
) {
    val scpConversationsManager = ScpConversationsManager.factory.create()

    if (scpConversationsManager.hasConversations()) {
        StateManager.instance.setState(
            AppState.ScpConversationFetchRequest,
            ActionState.Done,
        )
    } else {
        scpConversationsManager.debug(
            method = "fetchFullConversationListForStartScreen",
            message = "Calling fetchFullConversationListForStartScreen",
            tag = "KsBaseActivity",
        )

        // forceUpdateCache bypasses any cached list, and the result is used here only for its size
        // in the log.
        val conversations = scpConversationsManager.getConversationList(
            forceUpdateCache = true,
        )

        scpConversationsManager.debug(
            method = "fetchFullConversationListForStartScreen",
            message = "Got conversations size = [${conversations.size}]",
            tag = "KsBaseActivity",
        )

        StateManager.instance.setState(
            AppState.ScpConversationFetchRequest,
            ActionState.Done,
        )
    }

    scpConversationsManager.debug(
        method = "fetchFullConversationListForStartScreen",
        message = "Continuing with result",
        tag = "KsBaseActivity",
    )

    continuation.resume(0)
}
