/*
 * Narrows a conversation list to those whose title contains the typed text, ignoring case, so
 * "ann" matches "Joanna". Android's Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread, which hands a copy of the matches to the listener.
 */
package com.selrira.ui.screen.forward.conversation.adapter.filter

import android.annotation.SuppressLint
import android.widget.Filter
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.ui.wrappers.conversations.service.ServiceChatConversationWrapper
import java.util.Locale

class ConversationFilter(
    private var originalList: List<BaseConversationWrapper>,
    private val callback: ConversationResultsListener
) : Filter() {

    override fun performFiltering(constraint: CharSequence): FilterResults =
        FilterResults().apply {
            values = filterByTitle(constraint)
        }

    override fun publishResults(charSequence: CharSequence, results: FilterResults) {
        // The values are the list filterByTitle returned. toList copies it, so the listener never
        // holds originalList itself, even when the text is empty.
        callback.onConversationsLoaded((results.values as List<BaseConversationWrapper>).toList())
    }

    @SuppressLint("DefaultLocale")
    fun filterByTitle(sequence: CharSequence): List<BaseConversationWrapper> {
        // Empty text keeps every conversation, in its original order.
        if (sequence.isEmpty()) return originalList
        val filterString = sequence.toString().lowercase(Locale.getDefault())
        return originalList.filter {
            // Service chats are matched by the service's title and all others by the contact's. A
            // missing title becomes empty, which can only match empty text, and empty text returns
            // before this point.
            val title = (if (it is ServiceChatConversationWrapper) {
                it.service?.title
            } else {
                it.contact?.title
            }) ?: ""
            val filterableString = title.lowercase(Locale.getDefault())
            filterableString.contains(filterString)
        }
    }
}
