/*
 * Binds a section row with a title and an optional description, and reports clicks on the whole
 * row.
 */
package com.selrira.ui.screen.contacts.info.single.details.holder

import android.view.View

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsSectionDescriptionItem
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class DescriptionViewHolder(itemView: View, clickListener: RecyclerItemClickListener<ListDetailsItem>) :
    BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>(itemView, clickListener) {

    private val titleView: KsLabel = itemView.findViewById(R.id.text_title)
    private val descriptionView: KsLabel = itemView.findViewById(R.id.text_description)

    override fun bind(item: ListDetailsItem) {
        (item as ListDetailsSectionDescriptionItem).let {
            titleView.text = item.text
            // A null description hides the label. Any non-null value, an empty string included,
            // makes it visible again, which undoes a hide left on a recycled view.
            item.description?.let { description ->
                descriptionView.makeVisible()
                descriptionView.text = description
            } ?: kotlin.run {
                descriptionView.makeGone()
            }
        }

            // This runs after the let, so the handler is replaced on each bind. It passes itemView
            // as the clicked view and reads adapterPosition at click time.
            itemView.setOnClickListener { getModel()?.onItemClick(item, itemView, adapterPosition) }
        }
}
