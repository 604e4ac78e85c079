/*
 * Tells DiffUtil how to compare contact wrappers. Identity comes from the wrappers' equals method.
 * Content equality is a field-by-field check over conversation, identity, metadata, selection,
 * membership and version fields.
 */
package com.selrira.ui.screen.newactivity

import androidx.recyclerview.widget.DiffUtil
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

class ContactDiffCallback : DiffUtil.ItemCallback<BaseContactWrapper>() {

    override fun areItemsTheSame(oldItem: BaseContactWrapper, newItem: BaseContactWrapper): Boolean {
        // DiffUtil calls areContentsTheSame only for pairs that this method reports as the same
        // item.
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: BaseContactWrapper, newItem: BaseContactWrapper): Boolean {
        return oldItem.conversationId == newItem.conversationId &&
                oldItem.ecoId == newItem.ecoId &&
                oldItem.userId == newItem.userId &&
                oldItem.contactMetaData == newItem.contactMetaData &&
                oldItem.isSelected == newItem.isSelected &&
                oldItem.listMembership == newItem.listMembership &&
                oldItem.priority == newItem.priority &&
                oldItem.member == newItem.member &&
                oldItem.title == newItem.title &&
                oldItem.usage == newItem.usage &&
                oldItem.userType == newItem.userType &&
                oldItem.version == newItem.version
    }
}
