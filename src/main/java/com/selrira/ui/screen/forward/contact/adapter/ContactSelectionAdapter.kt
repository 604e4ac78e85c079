/*
 * Shows contacts in a RecyclerView list that the user can filter by text and mark as selected.
 * Each contact's item id comes from its hashCode, and that id is also the selection key the
 * SelectionTracker stores. onBindViewHolder uses that key to ask the tracker about each row and
 * hands the answer to ContactViewHolder. replaceItems diffs the new list against the current one
 * through ContactDiffCallback, while filterItems narrows what is shown without replacing that
 * list. setSelectionTracker must be called for selection marks to appear; until then rows bind
 * without selection state.
 */
package com.selrira.ui.screen.forward.contact.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ui.binding2.ConversationSelectionBinding
import com.selrira.ui.screen.contacts.adapter.filter.ContactFilter
import com.selrira.ui.screen.contacts.adapter.filter.ContactsFilterListener
import com.selrira.ui.screen.forward.contact.adapter.holder.ContactViewHolder
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.views.recylerview.base.ListDiffCallback
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.extensions.layoutInflater

class ContactSelectionAdapter(private val context: Context) :
    KsBaseRecyclerViewAdapter<BaseContactWrapper, RecyclerItemClickListener<BaseContactWrapper>, ContactViewHolder>() {

    private var selectionTracker: SelectionTracker<Long>? = null

    init {
        isFilteringEnabled = true
        // setHasStableIds throws once an observer is registered, so it is set here before the
        // adapter can be attached; the Long selection keys rely on these stable ids.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Handle selection
        selectionTracker?.let { tracker ->
            getItem(position)?.let { contact ->
                val isSelected = tracker.isSelected(getItemId(position))
                holder.bindWithSelection(contact, isSelected)
            }
        }
    }

    /**
     * Takes the new list first but passes old then new to ListDiffCallback; replaceItems calls it
     * in that new, old order. Items match when they are equal, and their contents count as
     * unchanged when userIdentifier is equal.
     */
    private class ContactDiffCallback(
        newItems: List<BaseContactWrapper>,
        oldItems: List<BaseContactWrapper>
    ) : ListDiffCallback<BaseContactWrapper>(
        oldItems,
        newItems
    ) {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return getOldItem(oldItemPosition) == getNewItem(newItemPosition)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return getOldItem(oldItemPosition).userIdentifier == getNewItem(newItemPosition).userIdentifier
        }
    }

    override fun replaceItems(newItems: List<BaseContactWrapper>) {
        val oldItems = getItems()

        super.updateItems(newItems, ContactDiffCallback(newItems, oldItems))
    }

    fun filterItems(filterText: String) {
        // Filtering starts from getItems(true). The result goes to setFilteredItems, so the
        // list held by replaceItems is not replaced.
        ContactFilter(getItems(true), object : ContactsFilterListener {
            override fun onFilterApplied(filteredList: MutableList<BaseContactWrapper>) {
                setFilteredItems(filteredList)
            }
        }).filter(filterText)
    }

    fun setSelectionTracker(tracker: SelectionTracker<Long>) {
        selectionTracker = tracker
    }

    /**
     * The id is the contact's hash code, which follows its user identifier, so a selection key
     * keeps naming the same contact after filtering or replacing items.
     */
    override fun getItemId(position: Int): Long {
        // A position for which getItem returns null gets NO_ID.
        return getItem(position)?.hashCode()?.toLong() ?: RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding = ConversationSelectionBinding.inflate(parent.layoutInflater, parent, false)

        return ContactViewHolder(context, binding)
    }
}
