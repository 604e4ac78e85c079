/*
 * Binds a contact info row: the item's text goes into the title label and its iconResId into the
 * icon image.
 */
package com.selrira.ui.screen.contacts.info.single.details.holder

import android.view.View

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsContactInfoItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class ContactInfoViewHolder(itemView: View, clickListener: RecyclerItemClickListener<ListDetailsItem>?) :
    BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>(itemView, clickListener) {

    private val titleView: KsLabel = itemView.findViewById(R.id.text_title)
    private val iconView: KsImageView = itemView.findViewById(R.id.image_icon)

    /**
     * The hard cast throws for any other item class; the adapter sends only
     * ListDetailsContactInfoItem to this layout. No click handler is set here.
     */
    override fun bind(item: ListDetailsItem) {
        (item as ListDetailsContactInfoItem).let {
            titleView.text = it.text
            iconView.setImageResource(it.iconResId)
        }
    }
}
