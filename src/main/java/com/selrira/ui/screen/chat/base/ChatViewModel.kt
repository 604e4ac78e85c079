/*
 * Keeps one conversation id and exposes that conversation's stored draft text as LiveData,
 * reloading it through DraftMessageHandler on the IO dispatcher whenever the id changes. Saving
 * writes to the draft under the current id, so setConversationId must be called first.
 */
package com.selrira.ui.screen.chat.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.selrira.ui.data.DraftMessageHandler
import com.selrira.uihelper.extensions.hasContent
import kotlinx.coroutines.Dispatchers

class ChatViewModel : ViewModel() {

    // Holds the current conversation id, which keys the stored draft
    private val currentConversationId = MutableLiveData<String>()
    /**
     * switchMap runs a new lookup each time currentConversationId takes a new value.
     */
    val draftMessageText: LiveData<String> = currentConversationId.switchMap {
            liveData (context = Dispatchers.IO) {
                // The with block puts the handler in scope so its CoroutineScope extension can be
                // called on viewModelScope.
                val result = with(DraftMessageHandler.getInstance()) { viewModelScope.getDraftMessageForConversationId(it) }
                // A draft without content is not emitted.
                if(result.hasContent())
                    emit(result)
            }
        }

    fun saveDraftMessage(messageText: String) {
        // Before any id has been set there is no key, so the draft is dropped.
        val id = currentConversationId.value ?:return
        DraftMessageHandler.getInstance().saveMessageAsDraft(id, messageText)
    }

    fun setConversationId(conversationId: String) {
        // Setting an equal id would restart the switchMap lookup, so only a changed id is written;
        // setting .value must happen on the main thread.
        if(currentConversationId.value != conversationId) currentConversationId.value = conversationId
    }

}
