/*
 * Feeds the forward screen's conversation list with selectable rows whose selection keys come from
 * stable item ids. Replacing items diffs the new list against getItems() through
 * ConversationDiffCallback. Text filtering runs a ConversationFilter over getItems(true) and
 * passes the matches to setFilteredItems. Binding draws the row and, once setSelectionTracker has
 * been called, applies the tracker's state for that row's id, so the tracker must be attached
 * before selection can show on screen.
 */
package com.selrira.ui.screen.forward.conversation.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ConversationSelectionBinding
import com.selrira.ui.screen.forward.conversation.adapter.filter.ConversationFilter
import com.selrira.ui.screen.forward.conversation.adapter.filter.ConversationResultsListener
import com.selrira.ui.screen.forward.conversation.viewholder.ConversationViewHolder
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.views.recylerview.base.ListDiffCallback
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.uihelper.extensions.layoutInflater

class ConversationAdapter(
    private val context: Context,
) : KsBaseRecyclerViewAdapter<BaseConversationWrapper, RecyclerItemClickListener<BaseConversationWrapper>, ConversationViewHolder>() {

    /**
     * Null until setSelectionTracker runs; while it is null, rows are bound without any selection
     * state.
     */
    private var selectionTracker: SelectionTracker<Long>? = null

    init {
        isFilteringEnabled = true
        // RecyclerView.findViewHolderForItemId, which the key provider uses to turn a selection
        // key back into a position, only finds holders when the adapter has stable ids.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) =
        bindItem(holder, position)


    override fun replaceItems(newItems: List<BaseConversationWrapper>) {
        val originalList = getItems()
        // The callback takes the new list first and the old one second, then hands them to its
        // base in old, new order.
        super.updateItems(newItems, ConversationDiffCallback(newItems, originalList))
    }

    /**
     * Each call builds a new filter over getItems(true). Its results reach the screen through
     * setFilteredItems rather than replaceItems.
     */
    fun filterItems(filterText: String) =
        ConversationFilter(getItems(true), object : ConversationResultsListener {
            override fun onConversationsLoaded(filteredList: List<BaseConversationWrapper>) {
                setFilteredItems(filteredList)
            }

        }).filter(filterText)

    private fun bindItem(holder: ConversationViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Runs only when a tracker is attached and the position still maps to an item. The
        // selected flag is looked up by the same id getItemId returns, so the key and the row
        // agree.
        selectionTracker?.let { tracker ->
            getItem(position)?.let { item ->
                holder.bindWithSelection(
                    item = item,
                    selected = tracker.isSelected(getItemId(position))
                )
            }
        }
    }

    /**
     * The id is the conversation's hash code, which follows its user identifier and conversation
     * id, so a selection key keeps naming the same conversation after filtering or replacing items.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.hashCode()?.toLong() ?: RecyclerView.NO_ID

    /**
     * Each holder gets its own binding, inflated without attaching to the parent, because
     * RecyclerView attaches the root itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder =
        ConversationViewHolder(
            context = context,
            binding = ConversationSelectionBinding.inflate(parent.layoutInflater, parent, false)
        )

    fun setSelectionTracker(tracker: SelectionTracker<Long>) {
        this.selectionTracker = tracker
    }

    class ConversationDiffCallback(newList: List<BaseConversationWrapper>,
                               oldList: List<BaseConversationWrapper>
    ) : ListDiffCallback<BaseConversationWrapper>(oldList, newList) {
        /**
         * Two rows count as the same item when the wrappers are equal. Their contents are then
         * compared only by conversationId, so a change in other fields alone does not mark the row
         * as changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            getOldItem(oldItemPosition) == getNewItem(newItemPosition)

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            getOldItem(oldItemPosition).conversationId == getNewItem(newItemPosition).conversationId
    }
}
