/*
 * Binds a header row by copying the item's text into the title label.
 */
package com.selrira.ui.screen.contacts.info.single.details.holder

import android.view.View

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsHeaderItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class CustomHeaderViewHolder(itemView: View, clickListener: RecyclerItemClickListener<ListDetailsItem>?) :
    BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>(itemView, clickListener) {

    private val titleView: KsLabel = itemView.findViewById(R.id.text_title)

    override fun bind(item: ListDetailsItem) {
        (item as ListDetailsHeaderItem).text?.let {
            titleView.text = it
        }
    }

}
