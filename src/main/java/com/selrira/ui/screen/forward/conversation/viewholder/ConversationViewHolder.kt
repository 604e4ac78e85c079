/*
 * Draws one conversation row of the forward list and shows whether it is selected. The adapter
 * calls bindWithSelection with the tracker's state; it stores the flag, and bind then copies it
 * into the item's isSelected and toggles the selection mark and background. getItemDetails gives
 * ForwardItemDetailsLookup the position and key the selection library needs for this row.
 */
package com.selrira.ui.screen.forward.conversation.viewholder

import android.content.Context
import androidx.recyclerview.selection.ItemDetailsLookup
import app.ui.binding2.ConversationSelectionBinding
import com.selrira.ui.utils.extensions.getSwitchAccountItemColor
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.conversations.base.BaseConversationWrapper
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.setVisibleOrGone

class ConversationViewHolder(
    private val context: Context,
    private val binding: ConversationSelectionBinding
) : BaseViewHolder<BaseConversationWrapper, RecyclerItemClickListener<BaseConversationWrapper>>(binding.root, null) {

    // selection state handed in by the adapter's selection tracker
    private var selected = false

    override fun bind(item: BaseConversationWrapper) {
        // The item is written to here, so the wrapper carries the last selection state drawn. A
        // plain bind call reuses whatever flag the previous bindWithSelection left.
        item.isSelected = selected

        binding.apply {

            contactTitle.text = item.title

            contactAvatar.showAvatar(
                item.contact?.avatar,
                item.title,
                item.contact,
                item
            )

            setSelectionVisible(item.isSelected)
        }
    }

    /**
     * Details for the selection library. The key is the holder's item id, which the adapter derives
     * from the conversation.
     */
    fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> =
        object : ItemDetailsLookup.ItemDetails<Long>() {
            // Read when the library asks rather than when the details object is made, so it
            // reflects the holder's current position.
            override fun getPosition(): Int = adapterPosition

            override fun getSelectionKey(): Long = itemId
        }

    fun bindWithSelection(item: BaseConversationWrapper, selected: Boolean) {
        this.selected = selected
        bind(item)
    }

    private fun setSelectionVisible(visible: Boolean) {
        binding.selectionMark.setVisibleOrGone(visible)
        // The background colour follows the same flag as the mark, so both change together.
        itemView.setBackgroundColor(context.getSwitchAccountItemColor(visible))
    }
}
