/*
 * Shows a footer row of the info list, with text taken from a FooterItem, and reports taps to the
 * click listener. Items of any other type leave the label and the listener as they were.
 */
package com.selrira.ui.screen.info.adapter.holder

import android.view.View
import app.ui.core.R
import app.info.section.FooterItem as InfoFooterItem
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class InfoProtectedByViewHolder<TAG>(
    itemView: View,
    private val clickListener: RecyclerItemClickListener<InfoModel<TAG>>,
) : BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>>(itemView) {

    private val textLabel: KsLabel = itemView.findViewById(R.id.kslabel_protected_by_selrira_text)
    private val logoImage: KsImageView = itemView.findViewById(R.id.kslabel_protected_by_selrira_logo)

    override fun bind(item: InfoModel<TAG>) {
        (item.item as? InfoFooterItem)?.run {
            textLabel.setText(text)
            // adapterPosition is read when the tap happens, so the listener gets the row's
            // position at that moment rather than at bind time.
            itemView.setOnClickListener {
                clickListener.onItemClick(
                    item,
                    it,
                    adapterPosition
                )
            }
        }
    }
}
