/*
 * Shows search contacts in one of two row layouts, chosen by mode. getItemViewType is not
 * overridden, so every row shares one view type. onCreateViewHolder builds the holder for the
 * current mode, and onBindViewHolder casts according to the mode at bind time, so mode must not
 * change while holders built for the other mode are still in use. Items are diffed with
 * ContactDiffCallback, and both holders report clicks through onContactClick.
 */
package com.selrira.ui.screen.discover.search.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ContactServiceItemBinding
import app.ui.binding2.DiscoverSearchRowBinding
import com.selrira.ui.screen.discover.search.adapter.viewholder.SearchResultViewHolder
import com.selrira.ui.screen.discover.search.adapter.viewholder.SuggestionViewHolder
import com.selrira.ui.screen.newactivity.ContactDiffCallback
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.extensions.layoutInflater

class DiscoverSearchAdapter(
    private val onContactClick: (contact: BaseContactWrapper) -> Unit
) :
    ListAdapter<BaseContactWrapper, RecyclerView.ViewHolder>(ContactDiffCallback()) {

    var mode: DiscoverSearchMode = DiscoverSearchMode.DISCOVER_SEARCH_SUGGESTION

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wrapper = getItem(position)
        // Any mode other than DISCOVER_SEARCH_RESULT is treated as a suggestion row.
        when (mode) {
            DiscoverSearchMode.DISCOVER_SEARCH_RESULT -> (holder as SearchResultViewHolder).bind(
                wrapper
            )
            else -> (holder as SuggestionViewHolder).bind(wrapper)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (mode) {
            DiscoverSearchMode.DISCOVER_SEARCH_RESULT ->
                SearchResultViewHolder(
                    onContactClick,
                    ContactServiceItemBinding.inflate(
                        parent.layoutInflater,
                        parent,
                        false
                    )
                )
            else -> SuggestionViewHolder(
                DiscoverSearchRowBinding.inflate(
                    parent.layoutInflater,
                    parent,
                    false
                ), onContactClick
            )
        }

    }
}
