/*
 * Wraps the conversation manager's list lookup in a cold Flow. Each collection first checks the
 * fetch-request state, then emits at most one list. Upstream work runs on the IO dispatcher.
 */
package com.selrira.ui.screen.conversation

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.managers.statemanager.AppState
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.service.ScpConversationsManager
import com.selrira.uihelper.managers.StateManager
import com.selrira.uihelper.managers.statemanager.ActionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ConversationsRepository {

    fun getConversationList(
        scope: CoroutineScope,
        forceUpdateCache: Boolean,
    ): Flow<List<BaseConversationWrapper>> = flow {
        // Nothing is emitted unless the conversation fetch request state is Done
        if (!StateManager.getInstance()
                .isInState(AppState.ScpConversationFetchRequest, ActionState.Done)
        ) {
            // Returning here completes the flow without any emission, so the collector leaves its
            // current UI state unchanged.
            return@flow
        }
        debug(
            "Waiting for the first call for conversation fetching get finished ",
            "getConversationList",
            tag = "ConversationsRepository"
        )
        // The caller's scope and cache flag are passed straight through to the manager. Because of
        // flowOn, this call runs on Dispatchers.IO while collection stays on the collector's
        // context.
        emit(
            ScpConversationsManager.factory.getInstance()
                .getConversationList(scope, forceUpdateCache)
        )
    }.flowOn(Dispatchers.IO)
}
