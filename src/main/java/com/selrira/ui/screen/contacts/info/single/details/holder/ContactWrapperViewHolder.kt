/*
 * Binds a participant row from the item's contact wrapper: it sets the name, picks an avatar,
 * shows or hides an account type badge by wrapper class, and installs a click handler. The avatar
 * is chosen in order of preference: the wrapper's avatar decoded to a bitmap, then initials from
 * the title, then a default image for the wrapper class. The badge is hidden for persons and shown
 * with a group or service background otherwise.
 */
package com.selrira.ui.screen.contacts.info.single.details.holder

import android.view.View

import com.selrira.ui.R

import com.selrira.ui.screen.contacts.info.single.adapter.model.ContactParticipantItem
import com.selrira.ui.screen.contacts.info.single.adapter.model.ListDetailsItem
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.setGroupAvatar
import com.selrira.ui.utils.extensions.setGroupBackground
import com.selrira.ui.utils.extensions.setPersonAvatar
import com.selrira.ui.utils.extensions.setServiceAvatar
import com.selrira.ui.utils.extensions.setServiceBackground
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.uihelper.extensions.getInitials
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.toBitmap
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView

class ContactWrapperViewHolder(itemView: View, contactClickListener: RecyclerItemClickListener<ListDetailsItem>) :
    BaseViewHolder<ListDetailsItem, RecyclerItemClickListener<ListDetailsItem>>(itemView, contactClickListener) {

    private val nameLabel: KsLabel = itemView.findViewById(R.id.ks_id_label_name)

    private val avatarView: KsNameInitialsImageView = itemView.findViewById(R.id.ks_id_img_avatar)

    private val accountTypeView: KsImageView = itemView.findViewById(R.id.ks_id_img_account_type)


    override fun bind(item: ListDetailsItem) {
        // The hard cast throws for anything but ContactParticipantItem, which the adapter routes
        // here.
        val contactWrapper = (item as ContactParticipantItem).contact
        nameLabel.text = contactWrapper.title
        contactWrapper.avatar?.toBitmap()?.let {
            avatarView.setImageBitmap(it)
        } ?: kotlin.run {
            if (!contactWrapper.title.isNullOrEmpty()) {
                avatarView.setInitials(getInitials(contactWrapper.title))
                debug(contactWrapper, "title is not empty show initials", "bind", "ContactsViewHolder")
            } else {
                if (contactWrapper !is PersonContactWrapper) {
                    when (contactWrapper) {
                        is GroupContactWrapper -> avatarView.setGroupAvatar()
                        is ServiceContactWrapper -> avatarView.setServiceAvatar()
                        else -> avatarView.setPersonAvatar()
                    }
                } else {
                    avatarView.setPersonAvatar()
                }
            }
        }
        debug(contactWrapper, "It's ${contactWrapper::class.java.simpleName}", "onBind", "GroupMemberViewHolder")
        // This when has no else branch, so a wrapper of any other class keeps the badge visibility
        // and background left by the last bind.
        when (contactWrapper) {
            is PersonContactWrapper -> {
                nameLabel.text = contactWrapper.title
                accountTypeView.makeGone()
            }
            is GroupContactWrapper -> {
                nameLabel.text = contactWrapper.title
                accountTypeView.makeVisible()
                accountTypeView.setGroupBackground()
            }
            is ServiceContactWrapper -> {
                nameLabel.text = contactWrapper.title
                accountTypeView.makeVisible()
                accountTypeView.setServiceBackground()
            }
        }
        // The listener is replaced on each bind; adapterPosition is read when the click happens,
        // not when the row is bound.
        itemView.setOnClickListener {
            getModel()?.onItemClick(item, it, adapterPosition)
        }
    }
}
