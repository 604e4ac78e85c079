/*
 * Binds a suggestion row with only the contact's title. Each bind replaces the click listener, so
 * a recycled row reports its current item to onContactClick.
 */
package com.selrira.ui.screen.discover.search.adapter.viewholder

import app.ui.binding2.DiscoverSearchRowBinding
import com.selrira.ui.views.recylerview.base.ViewBindingViewHolder
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper

class SuggestionViewHolder(
    binding: DiscoverSearchRowBinding,
    private val onContactClick: (contact: BaseContactWrapper) -> Unit
) : ViewBindingViewHolder<BaseContactWrapper, DiscoverSearchRowBinding>(binding) {
    override fun bind(item: BaseContactWrapper) {
        binding.title.text = item.title
        itemView.setOnClickListener {
            onContactClick(item)
        }
    }
}
