/*
 * Shows the title of an InfoSectionWebSection row and reports taps on the row with its item and
 * current position. Other item types are left unbound.
 */
package com.selrira.ui.screen.info.adapter.holder

import android.view.View
import app.ui.core.R
import app.info.section.InfoSectionWebSection
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class InfoSectionTextViewHolder<TAG>(
    itemView: View,
    private val clickListener: RecyclerItemClickListener<InfoModel<TAG>>
) : BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>>(itemView) {

    private val titleLabel: KsLabel = itemView.findViewById(R.id.section_title)

    override fun bind(item: InfoModel<TAG>) {
        (item.item as? InfoSectionWebSection)?.run {
            titleLabel.setText(title)
            // Each bind replaces the previous listener, so taps always carry the item that was
            // bound last.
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
