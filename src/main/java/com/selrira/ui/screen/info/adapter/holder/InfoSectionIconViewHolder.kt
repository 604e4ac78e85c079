/*
 * Shows an info section header with an icon and a title taken from an InfoSectionHeader, and
 * forwards taps on the whole row. bind does nothing when item.item is of another type.
 */
package com.selrira.ui.screen.info.adapter.holder

import android.view.View
import app.ui.core.R
import app.info.section.InfoSectionHeader
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class InfoSectionIconViewHolder<TAG>(
    itemView: View,
    private val clickListener: RecyclerItemClickListener<InfoModel<TAG>>
) : BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>>(itemView) {

    private val iconView: KsImageView = itemView.findViewById(R.id.section_icon)
    private val titleLabel: KsLabel = itemView.findViewById(R.id.section_title)

    override fun bind(item: InfoModel<TAG>) {
        (item.item as? InfoSectionHeader)?.run {
            // icon is passed as a drawable resource id.
            iconView.setImageResource(icon)
            titleLabel.setText(title)

            // The listener is replaced on every bind, so a recycled row reports only its current
            // item. The position is read at tap time.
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
