package com.selrira.ui.screen.discover.search.adapter.viewholder

import app.ui.binding2.ContactServiceItemBinding
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.base.ViewBindingViewHolder
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class SearchResultViewHolder(
    private val onContactClick: (contact: BaseContactWrapper) -> Unit,
    binding: ContactServiceItemBinding
) : ViewBindingViewHolder<BaseContactWrapper, ContactServiceItemBinding>(binding) {

    override fun bind(item: BaseContactWrapper) {
        binding.avatar.showAvatar(item.avatar, contactWrapper = item)
        // A blank title, such as "  ", falls back to userId.
        binding.nameLabel.text = if (item.title.isBlank()) item.userId else item.title
        // The secondary label is shown only for a ServiceVersionNode with a non-empty description.
        // Otherwise it is hidden, so a recycled row does not keep an earlier description.
        binding.secondaryLabel.makeGone()
        if (item is ServiceVersionNode) {
            if (item.description.isNotEmpty()) {
                binding.secondaryLabel.text = item.description
                binding.secondaryLabel.makeVisible()
            }
        }
        // Set on every bind so a recycled row reports its current item.
        itemView.setOnClickListener {
            onContactClick(item)
        }
    }
}
