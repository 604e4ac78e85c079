/*
 * Shows the discover list in a RecyclerView, where each row is a header, a footer or a contact.
 * getItemViewType passes on the ordinal of each row's DiscoverItemRowType, and onCreateViewHolder
 * builds the holder that matches it. The casts in onBindViewHolder rely on that pairing.
 * ListAdapter diffs each new list with the callback below. Clicks on contact rows reach
 * onItemClick through ContactViewHolder.
 */
package com.selrira.ui.screen.discover.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.contacts.ui.R
import app.ui.binding2.DiscoverFooterBinding
import app.ui.binding2.DiscoverHeaderBinding
import com.selrira.ui.screen.contacts.adapter.holders.ContactViewHolder
import com.selrira.ui.screen.discover.model.DiscoverItem
import com.selrira.ui.screen.discover.model.DiscoverItemRowType
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.uihelper.extensions.inflate
import com.selrira.uihelper.extensions.toJson

class DiscoverAdapter(
    private val context: Context,
    private val onItemClick: (BaseContactWrapper) -> Unit
) : ListAdapter<DiscoverItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<DiscoverItem>() {

    /**
     * Headers match by title and content rows by wrapper equality. Mixed kinds never match. A
     * footer falls to the else branch even against another footer, so it is always treated as a
     * new row.
     */
    override fun areItemsTheSame(oldItem: DiscoverItem, newItem: DiscoverItem): Boolean {
        return when {
            oldItem is DiscoverItem.Header && newItem is DiscoverItem.Header -> {
                oldItem.title == newItem.title
            }
            oldItem is DiscoverItem.Content && newItem is DiscoverItem.Content -> {
                oldItem.item == newItem.item
            }
            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: DiscoverItem, newItem: DiscoverItem): Boolean {
        return when {
            oldItem is DiscoverItem.Header && newItem is DiscoverItem.Header -> {
                oldItem.title == newItem.title
            }
            oldItem is DiscoverItem.Content && newItem is DiscoverItem.Content -> {
                // Only the ServiceVersionNode pair checks more than ==. The person, group and
                // service branches, and the fallback for mixed or other wrapper types, all come
                // down to plain equality.
                if (oldItem.item is PersonContactWrapper && newItem.item is PersonContactWrapper) {
                    oldItem.item == newItem.item
                } else if (oldItem.item is GroupContactWrapper && newItem.item is GroupContactWrapper) {
                    oldItem.item == newItem.item
                } else if (oldItem.item is ServiceContactWrapper && newItem.item is ServiceContactWrapper) {
                    oldItem.item == newItem.item
                } else if (oldItem.item is ServiceVersionNode && newItem.item is ServiceVersionNode) {
                    // also check the json of the services
                    val oldservice = oldItem.item.service
                    val newService = newItem.item.service
                    // Equal nodes still count as changed when their services serialize to
                    // different JSON, so a change held only in the service causes a rebind.
                    oldItem.item == newItem.item && oldservice.toJson() == newService.toJson()
                } else {
                    oldItem.item == newItem.item
                }
            }
            else -> false
        }
    }

}) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was built for this position's view type, so each cast matches the item. A
        // footer has nothing to bind and is left as it is.
        when (val item = getItem(position)) {
            is DiscoverItem.Header -> (holder as HeaderViewHolder).bind(item)
            is DiscoverItem.FooterItem -> (holder as FooterViewHolder)
            is DiscoverItem.Content -> (holder as ContactViewHolder).bind(item.item)
        }
    }

    // viewType is a DiscoverItemRowType ordinal. Header and Footer get their binding holders. Any
    // other value, in practice Content, gets a contact row wired to onItemClick.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            DiscoverItemRowType.Header.ordinal -> {
                val binding = DiscoverHeaderBinding.inflate(LayoutInflater.from(context))
                HeaderViewHolder(binding)
            }
            DiscoverItemRowType.Footer.ordinal -> {
                val binding = DiscoverFooterBinding.inflate(LayoutInflater.from(context))
                FooterViewHolder(binding)
            }
            else -> {
                val view = parent.inflate(R.layout.ks_item_contact_service)
                ContactViewHolder(
                    itemView = view,
                    context = context,
                    onItemClick = onItemClick
                )
            }
        }
    }

    // For example, a Header row returns Header.ordinal, which onCreateViewHolder maps to a
    // HeaderViewHolder.
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.ordinal
    }

}
