package com.selrira.ui.screen.contacts.info.single.details.holder

import android.view.View

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsSectionItem
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class TitleViewHolder(itemView: View, clickListener: RecyclerItemClickListener<ListDetailsItem>) :
    BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>(itemView, clickListener) {

    private val titleView: KsLabel = itemView.findViewById(R.id.text_title)

    /**
     * The adapter also uses this holder for null and unknown view types. Only a
     * ListDetailsSectionItem is bound; other items are skipped.
     */
    override fun bind(item: ListDetailsItem) {
        (item as? ListDetailsSectionItem)?.let {
            titleView.text = it.text
            // The listener is set anew per bind, so clicks report the current item and its
            // position at click time.
            itemView.setOnClickListener { getModel()?.onItemClick(item, itemView, adapterPosition) }
        }
    }

}
