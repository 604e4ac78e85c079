/*
 * Binds a SectionHeader row by showing its icon and title and forwarding taps to the adapter's
 * shared listener. Rows wrapping any other item are left as they are.
 */
package com.selrira.ui.screen.mid.menu.holder

import app.ui.binding2.MidMenuHeaderSectionBinding
import com.selrira.ui.screen.mid.adapter.model.MIDModel
import com.selrira.ui.screen.mid.adapter.model.SectionHeader
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class MenuHeaderViewHolder(
    private val binding: MidMenuHeaderSectionBinding,
    private val clickListener: RecyclerItemClickListener<MIDModel>
) : BaseViewHolder<MIDModel, RecyclerItemClickListener<MIDModel>>(binding.root) {

    override fun bind(item: MIDModel) {
        val dataItem = item.item
        // With no else branch, a recycled view keeps its previous icon, title and listener.
        if (dataItem is SectionHeader) {
            binding.icon.setImageResource(dataItem.icon)
            binding.title.setText(dataItem.title)
            // adapterPosition is read at tap time, so it follows later list moves and can be
            // RecyclerView.NO_POSITION.
            itemView.setOnClickListener { clickListener.onItemClick(item, it, adapterPosition) }
        }
    }
}
