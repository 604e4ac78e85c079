/*
 * Turns service events into reloads of the conversation list and the new-activity visibility, and
 * publishes both through LiveData. Each refresh launches its own viewModelScope coroutine, so the
 * two run independently and either may finish first. Search results skip the repository and write
 * to the same UI state, so the last write wins. The search query is kept in the SavedStateHandle
 * under a single key.
 */
package com.selrira.ui.screen.conversation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.events.ConversationChangedEvent
import app.events.viewmodel.ManagedViewModel
import com.selrira.ui.api.mc.service.AbstractService
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.service.ScpContactManager
import com.selrira.ui.wrappers.service.payment.MessageCategory
import com.selrira.wrapper.events.ContactAffiliationsAddEvent
import com.selrira.wrapper.events.ContactAffiliationsRemoveEvent
import com.selrira.wrapper.events.ContactMetaDataUpdateEvent
import com.selrira.wrapper.events.ConversationMetaDataUpdateEvent
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.ListUpdateEvent
import com.selrira.wrapper.events.ServiceAttributesModifiedEvent
import com.selrira.wrapper.events.ServiceAttributesRemovedEvent
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import contacts.filter.ContactFilter
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

internal class ConversationsViewModel(
    private val conversationsRepository: ConversationsRepository,
    private val savedStateHandle: SavedStateHandle
) : ManagedViewModel() {

    /**
     * This LiveData is backed by the saved-state entry, so each write by saveSearchViewState or
     * restoreSearchViewState reaches its observers.
     */
    val searchQuery: LiveData<String?> = savedStateHandle.getLiveData<String?>(KEY_LAST_USED_SEARCH_QUERY)

    private val mutableUiState = MutableLiveData<ConversationsUiState>()

    val uiState: LiveData<ConversationsUiState>
        get() = mutableUiState

    private val visibility = MutableLiveData<NewActivityVisibility>()

    val newActivityVisibility: LiveData<NewActivityVisibility>
        get() = visibility

    /**
     * Returns true only when the event caused a refresh. For example, a
     * ConversationMetaDataUpdateEvent whose category is not the chat category falls through to
     * return false.
     */
    override fun accept(abstractService: AbstractService, event: EventFrameworkEvent): Boolean {
        when (event) {
            is ContactMetaDataUpdateEvent,
            is ContactAffiliationsAddEvent,
            is ContactAffiliationsRemoveEvent,
            is ListUpdateEvent,
            is ServiceAttributesModifiedEvent,
            is ServiceAttributesRemovedEvent,
            is ConversationChangedEvent -> {
                loadConversations()
                checkShowNewActivityVisibility()
                return true
            }
            is ConversationMetaDataUpdateEvent -> {
                if (event.category == MessageCategory.CHAT.category) {
                    loadConversations()
                    checkShowNewActivityVisibility()
                    return true
                }
            }
            else -> Unit
        }
        return false
    }

    fun applySearchResults(conversationsList: List<BaseConversationWrapper>) {
        // The launch runs on viewModelScope's main dispatcher, where setting LiveData.value is
        // allowed. An empty list maps to NoSearchResults rather than Empty, which keeps a search
        // with no matches distinct from having no conversations.
        viewModelScope.launch {
            mutableUiState.value = if (conversationsList.isEmpty()) {
                ConversationsUiState.NoSearchResults
            } else {
                ConversationsUiState.SearchContent(conversationsList)
            }
        }
    }

    fun checkShowNewActivityVisibility() {
        debug("Called", "checkShowNewActivityVisibility", tag = "ConversationsViewModel")
        viewModelScope.launch {
            // Passing this coroutine as the scope ties the lookup to viewModelScope. The filter
            // keeps only persons and groups, so at least one such contact gives Visible and none
            // gives Hidden.
            val contacts = ScpContactManager.instance
                .getAllContacts(scope = this, filterFunction = ContactFilter::filterPersonsGroupsOnly)
            debug(
                "Should show button (has person or group contacts)? = [${contacts.isNotEmpty()}]",
                "checkShowNewActivityVisibility",
                tag = "ConversationsViewModel"
            )
            visibility.value = if (contacts.isNotEmpty()) {
                NewActivityVisibility.Visible
            } else {
                NewActivityVisibility.Hidden
            }
        }
    }

    fun loadConversations(forceUpdateCache: Boolean = false) {
        debug("forceUpdateCache = [$forceUpdateCache]", "loadConversations", tag = "ConversationsViewModel")
        // Every call starts a new collector, and collectors from earlier calls are not cancelled.
        // Since the repository flow emits at most once, each collector sets the state at most once
        // and then finishes.
        viewModelScope.launch {
            conversationsRepository.getConversationList(this, forceUpdateCache)
                .distinctUntilChanged()
                .collect { conversationsList ->
                    mutableUiState.value = if (conversationsList.isEmpty()) {
                        // An empty list yields Empty and a non-empty list yields Content. If the
                        // fetch state is not Done, nothing arrives here and the previous state
                        // remains.
                        ConversationsUiState.Empty
                    } else {
                        ConversationsUiState.Content(conversationsList)
                    }
                }
        }
    }

    fun restoreSearchViewState() {
        debug("Called", "restoreSearchViewState", tag = "ConversationsViewModel")
        // Writing the stored value back to the same key sets the saved-state LiveData again. That
        // re-delivers the last query, possibly null, to searchQuery observers.
        savedStateHandle[KEY_LAST_USED_SEARCH_QUERY] = savedStateHandle.get<String>(KEY_LAST_USED_SEARCH_QUERY)
    }

    fun saveSearchViewState(searchQuery: String?) {
        debug(
            "Called with searchQuery = [$searchQuery]",
            "saveSearchViewState",
            tag = "ConversationsViewModel"
        )
        savedStateHandle[KEY_LAST_USED_SEARCH_QUERY] = searchQuery
    }

    companion object {
        private const val KEY_LAST_USED_SEARCH_QUERY = "KEY_LAST_USED_SEARCH_QUERY"
    }

}
