/*
 * Shows a FooterItem's text as a section title and reports row taps. Unlike the protected-by
 * holder, it has only a title label.
 */
package com.selrira.ui.screen.info.adapter.holder

import android.view.View
import app.ui.core.R
import app.info.section.FooterItem as InfoFooterItem
import i.c.d.d0.info.model.InfoModel
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class InfoSectionTitleViewHolder<TAG>(
    itemView: View,
    private val clickListener: RecyclerItemClickListener<InfoModel<TAG>>
) : BaseViewHolder<InfoModel<TAG>, RecyclerItemClickListener<InfoModel<TAG>>>(itemView) {

    private val titleLabel: KsLabel = itemView.findViewById(R.id.section_title)

    override fun bind(item: InfoModel<TAG>) {
        (item.item as? InfoFooterItem)?.run {
            titleLabel.setText(text)
            // The whole InfoModel goes to the listener, not just its FooterItem, together with the
            // tapped view and the position at tap time.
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
