/*
 * Fills the user header row with name, user and tenant label and avatar, and reports taps on the
 * row. It does this only when the wrapped item is a MIDUserSectionHeader.
 */
package com.selrira.ui.screen.mid.menu.holder

import app.ui.binding2.UserMidBinding
import com.selrira.ui.screen.mid.adapter.model.MIDModel
import com.selrira.ui.screen.mid.adapter.model.MIDUserSectionHeader
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener

class MenuUserViewHolder(
    private val binding: UserMidBinding,
    private val clickListener: RecyclerItemClickListener<MIDModel>
) : BaseViewHolder<MIDModel, RecyclerItemClickListener<MIDModel>>(binding.root) {

    override fun bind(item: MIDModel) {
        val dataItem = item.item
        if (dataItem is MIDUserSectionHeader) {
            binding.userNameLabel.text = dataItem.userNameLastname
            binding.userAndTenantLabel.text = dataItem.userAndTenantId
            // The full name goes to showAvatar along with the avatar value.
            binding.avatar.showAvatar(dataItem.avatar, dataItem.userNameLastname)

            // binding.root is the view passed to the base constructor, so this is the same view as
            // itemView in the other holders. The position is read when the tap occurs.
            binding.root.setOnClickListener {
                clickListener.onItemClick(item, it, adapterPosition)
            }
        }
    }
}
