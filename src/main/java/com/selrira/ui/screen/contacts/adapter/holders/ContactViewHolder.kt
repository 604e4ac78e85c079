/*
 * Binds one contact row in a RecyclerView. bind sets the title and avatar, shows the subtitle and
 * account-type icon by the wrapper's concrete type, and wires a click handler. With a selection
 * listener, a tap changes the item's isSelected flag, repaints the row through updateSelection and
 * reports the user id. Without one, the tap goes to onItemClick. The single-select flag lives in
 * the companion and is shared by every holder, so one row's selection changes what taps on other
 * rows do.
 */
package com.selrira.ui.screen.contacts.adapter.holders

import android.content.Context
import android.view.View

import app.ui.core.R
import com.selrira.ui.screen.contacts.adapter.listener.ContactsSearchListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.getSwitchAccountItemColor
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.utils.extensions.setGroupBackground
import com.selrira.ui.utils.extensions.setServiceBackground
import com.selrira.ui.views.KsImageView
import com.selrira.ui.views.KsLabel
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.ui.views.recylerview.base.RecyclerItemClickListener
import com.selrira.ui.wrappers.contacts.base.BaseContactWrapper
import com.selrira.ui.wrappers.contacts.classic.GroupContactWrapper
import com.selrira.ui.wrappers.contacts.classic.PersonContactWrapper
import com.selrira.ui.wrappers.contacts.classic.ServiceContactWrapper
import com.selrira.ui.wrappers.contacts.service.base.ServiceVersionNode
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.setVisibleOrGone
import com.selrira.uihelper.widgets.nameinitialsimageview.KsNameInitialsImageView

class ContactViewHolder(
    itemView: View,
    private val context: Context,
    private val multiSelect: Boolean = false,
    private val onItemClick: ((BaseContactWrapper) -> Unit)? = null,
    private val selectionListener: ContactsSearchListener? = null,
) : BaseViewHolder<BaseContactWrapper, RecyclerItemClickListener<BaseContactWrapper>>(itemView) {

    private val titleLabel: KsLabel = itemView.findViewById(R.id.ks_id_label_name)
    /**
     * These views may be missing from the inflated layout, so they are nullable and every use of
     * them is null-safe.
     */
    private val subtitleLabel: KsLabel? = itemView.findViewById(R.id.ks_id_label_secondary)
    private val avatarView: KsNameInitialsImageView =
        itemView.findViewById(R.id.ks_id_img_avatar)
    private val selectedIcon: KsImageView? = itemView.findViewById(R.id.ks_id_img_selected)
    private val accountTypeIcon: KsImageView? =
        itemView.findViewById(R.id.ks_id_img_account_type)

    companion object {
        // Shared by all holders. While it is true in single-select mode, tapping an unselected row
        // changes nothing.
        private var selectionMode = false
        fun setSelectionMode(isActive: Boolean) {
            selectionMode = isActive
        }
    }

    override fun bind(item: BaseContactWrapper) {
        debug(item, "Showing contact as [$item]", "onBind", "ContactsViewHolder")
        // Falls back to userId for a blank title, but the four type branches below overwrite it
        // with item.title, so the fallback holds only for other wrapper types.
        titleLabel.text = if (item.title.isNotBlank()) item.title else item.userId
        avatarView.showAvatar(item.avatar, contactWrapper = item)
        // Reset first because the view may be recycled from a service row; only the service
        // branches show it again.
        subtitleLabel?.makeGone()

        // Make visible only what is needed per contact type
        if (item is PersonContactWrapper) {
            titleLabel.text = item.title
            accountTypeIcon?.makeGone()
        } else if (item is GroupContactWrapper) {
            titleLabel.text = item.title
            accountTypeIcon?.makeVisible()
            accountTypeIcon?.setGroupBackground()
        } else if (item is ServiceContactWrapper) {
            titleLabel.text = item.title
            subtitleLabel?.text = ""
            subtitleLabel?.makeVisible()
            accountTypeIcon?.makeVisible()
            accountTypeIcon?.setServiceBackground()
        } else if (item is ServiceVersionNode) {
            titleLabel.text = item.title
            subtitleLabel?.text = item.getDescription()
            accountTypeIcon?.makeVisible()
            accountTypeIcon?.setServiceBackground()
            // A version node with an empty description hides the subtitle rather than showing an
            // empty line.
            if (subtitleLabel?.text?.isEmpty() == true) {
                subtitleLabel.makeGone()
            } else {
                subtitleLabel?.makeVisible()
            }
        }

        // OnClick Listener
        if (selectionListener != null) {
            // Restores the check icon and background from the item's flag, since a recycled view
            // still shows the previous item's state.
            updateSelection(item.isSelected)
            itemView.setOnClickListener {
                if (multiSelect) {
                    item.isSelected = !item.isSelected
                } else {
                    // With no active selection, a tap selects this item and starts the mode;
                    // during the mode only a tap on the selected item ends it. For example, with
                    // row A selected, tapping row B leaves both flags unchanged, yet B is still
                    // reported through onSelect.
                    if (selectionMode) {
                        if (item.isSelected) {
                            selectionMode = false
                            item.isSelected = false
                        }
                    } else {
                        selectionMode = true
                        item.isSelected = true
                    }
                }

                this.updateSelection(item.isSelected)

                // Selected items go to onSearch and unselected ones to onSelect, each with the
                // user id.
                if (item.isSelected) {
                    selectionListener.onSearch(item.userId)
                } else {
                    selectionListener.onSelect(item.userId)
                }
            }
        } else {
            itemView.setOnClickListener { onItemClick?.invoke(item) }
        }
    }

    private fun updateSelection(isItemSelected: Boolean) {
        selectedIcon?.setVisibleOrGone(isItemSelected)
        itemView.setBackgroundColor(context.getSwitchAccountItemColor(isItemSelected))
    }
}
