package com.selrira.ui.screen.conversation.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ChatsDetailedItemBinding
import com.selrira.ui.screen.forward.conversation.adapter.filter.ConversationFilter
import com.selrira.ui.screen.forward.conversation.adapter.filter.ConversationResultsListener
import com.selrira.ui.utils.extensions.formatRelativeDate
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.uihelper.extensions.setVisibleOrGone

/**
 * Rows of the conversation list: avatar, title, last message, its date and the unread count.
 * [submitItems] sets the full list, [filterItems] answers a search over it without changing it,
 * [addItems] shows such an answer, and [setItems] replaces the full list while a search shows.
 */
class ConversationsAdapter(
    private val onClick: (BaseConversationWrapper) -> Unit,
) : ListAdapter<BaseConversationWrapper, ConversationsAdapter.ViewHolder>(DIFF) {

    private var allItems: List<BaseConversationWrapper> = emptyList()

    fun submitItems(items: List<BaseConversationWrapper>) {
        allItems = items
        addItems(items)
    }

    fun setItems(items: List<BaseConversationWrapper>) {
        allItems = items
    }

    fun addItems(items: List<BaseConversationWrapper>) {
        // A copy: the manager's cache list is changed in place, and the differ compares with the last list submitted.
        submitList(items.toList())
    }

    /** The conversations whose title contains the query, ignoring case; all for an empty query. */
    fun filterItems(query: String): List<BaseConversationWrapper> {
        return ConversationFilter(allItems, object : ConversationResultsListener {
            override fun onConversationsLoaded(filteredList: List<BaseConversationWrapper>) = Unit
        }).filterByTitle(query)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(ChatsDetailedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(getItem(position))

    inner class ViewHolder(private val binding: ChatsDetailedItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: BaseConversationWrapper) = with(binding) {
            titleLabel.text = item.title
            lastMessageLabel.text = item.lastMessage?.message?.messageText ?: ""
            dateLabel.text = item.lastMessage?.timestamp?.formatRelativeDate(root.context) ?: ""
            unreadMessageCountLabel.text = item.unreadMessagesCount.toString()
            unreadMessageCountLabel.setVisibleOrGone(item.unreadMessagesCount > 0)
            avatarImage.showAvatar(item.contact?.avatar, item.title, item.contact, item)
            root.setOnClickListener { onClick(item) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<BaseConversationWrapper>() {
            override fun areItemsTheSame(old: BaseConversationWrapper, new: BaseConversationWrapper) =
                old.conversationId == new.conversationId

            override fun areContentsTheSame(old: BaseConversationWrapper, new: BaseConversationWrapper) =
                old == new && old.lastMessage == new.lastMessage && old.unreadMessagesCount == new.unreadMessagesCount
        }
    }
}
