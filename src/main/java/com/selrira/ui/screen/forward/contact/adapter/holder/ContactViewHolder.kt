/*
 * Binds one contact row: its title, its avatar, and a selection mark and background color that
 * follow the selected state. ContactSelectionAdapter calls bindWithSelection with the tracker's
 * answer, which stores the answer and then runs bind. getItemDetails gives the selection library
 * the row's position and key.
 */
package com.selrira.ui.screen.forward.contact.adapter.holder

import android.content.Context
import androidx.recyclerview.selection.ItemDetailsLookup
import app.ui.binding2.ConversationSelectionBinding
import com.selrira.ui.utils.extensions.getSwitchAccountItemColor
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.setVisibleOrGone

class ContactViewHolder(
    private val context: Context,
    private val binding: ConversationSelectionBinding,

) : BaseViewHolder<BaseContactWrapper, RecyclerItemClickListener<BaseContactWrapper>>(binding.root) {

    private var selected = false
    override fun bind(item: BaseContactWrapper) {
        // bind writes the stored flag into the item itself, so a direct call reuses the last value
        // set on this holder, which is false before any bindWithSelection.
        item.isSelected = selected
        binding.contactTitle.text = item.title
        binding.contactAvatar.showAvatar(item.avatar, item.title, item, null)
        updateSelectionState(item.isSelected)
    }

    fun bindWithSelection(item: BaseContactWrapper, isSelected: kotlin.Boolean) {
        selected = isSelected
        bind(item)
    }

    private fun updateSelectionState(isSelected: kotlin.Boolean) {
        binding.selectionMark.setVisibleOrGone(isSelected)
        itemView.setBackgroundColor(context.getSwitchAccountItemColor(isSelected))

    }

    fun getItemDetails(): ItemDetailsLookup.ItemDetails<Long> {
        return object : ItemDetailsLookup.ItemDetails<Long>() {
            /**
             * adapterPosition is NO_POSITION when the holder is not bound to an adapter item.
             */
            override fun getPosition(): Int = adapterPosition
            /**
             * itemId comes from ContactSelectionAdapter.getItemId, which names the contact. The key
             * therefore matches the one checked in onBindViewHolder.
             */
            override fun getSelectionKey(): Long? = itemId
        }
    }
}
