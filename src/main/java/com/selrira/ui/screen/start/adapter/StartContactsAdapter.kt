package com.selrira.ui.screen.start.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.selrira.mpower.app.R
import com.selrira.ui.screen.contacts.adapter.holders.ContactViewHolder
import com.selrira.ui.screen.newactivity.ContactDiffCallback
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.uihelper.extensions.inflate

/**
 * Adapter of contact items
 * @property itemClickListener Callback of clicked item
 * @property orientation chooses the contact service item layout
 *
 * @param[itemClickListener] Callback of clicked item
 * @param[orientation] The orientation of the item layout
 */
internal class StartContactsAdapter(private var itemClickListener: ((BaseContactWrapper) -> Unit)? = null,
                                    private val orientation: ListOrientation = ListOrientation.Horizontal): ListAdapter<BaseContactWrapper, ContactViewHolder>(ContactDiffCallback())  {

    /**
     * @see androidx.recyclerview.widget.ListAdapter
     * @param[position] Position in items list
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * @see androidx.recyclerview.widget.ListAdapter
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        // The layout is fixed by the orientation given at construction, so viewType is not used.
        val layout = when(orientation) {
            ListOrientation.Horizontal -> R.layout.ks_item_contact_service
            ListOrientation.Vertical -> R.layout.ks_item_contact_service_vertical
        }

        // The listener is read only when a holder is created. Holders made earlier keep the lambda
        // they were given.
        return ContactViewHolder(parent.inflate(layout), parent.context, onItemClick = itemClickListener)
    }

    /**
     * Sets the listener for item clicks.
     */
    fun setItemClickListener(itemClickListener: ((BaseContactWrapper) -> Unit)?) {
        // Affects only holders created after this call. Existing holders keep their earlier
        // listener.
        this.itemClickListener = itemClickListener
    }
}
