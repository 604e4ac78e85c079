/*
 * Binds a LogoutSectionHeader row by setting its section title and reporting taps on the whole row
 * to the shared listener.
 */
package com.selrira.ui.screen.mid.menu.holder

import app.ui.binding2.LogoutHeaderSectionBinding
import com.selrira.ui.screen.mid.adapter.model.LogoutSectionHeader
import com.selrira.ui.screen.mid.adapter.model.MIDModel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class MenuLogoutHeaderViewHolder(
    private val binding: LogoutHeaderSectionBinding,
    private val clickListener: RecyclerItemClickListener<MIDModel>
) : BaseViewHolder<MIDModel, RecyclerItemClickListener<MIDModel>>(binding.root) {

    override fun bind(item: MIDModel) {
        val dataItem = item.item
        // Any other wrapped type skips binding, leaving the old title and listener.
        if (dataItem is LogoutSectionHeader) {
            binding.sectionTitle.setText(dataItem.title)
            // The full MIDModel wrapper is passed, not the inner header, and the position is read
            // at tap time.
            itemView.setOnClickListener { clickListener.onItemClick(item, it, adapterPosition) }
        }
    }
}
