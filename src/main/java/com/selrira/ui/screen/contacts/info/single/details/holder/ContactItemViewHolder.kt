/*
 * Binds a membership row, putting the contact's title in the name label and the item's own
 * iconResId into the avatar view.
 */
package com.selrira.ui.screen.contacts.info.single.details.holder

import android.view.View

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsMembershipItem
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView

class ContactItemViewHolder(itemView: View, clickListener: RecyclerItemClickListener<ListDetailsItem>?) :
    BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>(itemView, clickListener) {

    private val nameLabel: KsLabel = itemView.findViewById(R.id.ks_id_label_name)
    private val avatarView: KsNameInitialsImageView = itemView.findViewById(R.id.ks_id_img_avatar)

    override fun bind(item: ListDetailsItem) {
        (item as? ListDetailsMembershipItem)?.let { contactItem ->
            contactItem.contact?.let {
                nameLabel.text = it.title
                avatarView.setImageResource(contactItem.iconResId)
            }
        }
    }
}
