/*
 * These are the screen states. Empty and Content come from loading conversations, and
 * NoSearchResults and SearchContent come from applied search results. The view model builds the
 * list-bearing states only with non-empty lists.
 */
package com.selrira.ui.screen.conversation

import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper

sealed class ConversationsUiState {
    object Empty : ConversationsUiState()
    object NoSearchResults : ConversationsUiState()

    data class Content(val conversationsList: List<BaseConversationWrapper>) :
        ConversationsUiState()

    data class SearchContent(val conversationsList: List<BaseConversationWrapper>) :
        ConversationsUiState()
}
