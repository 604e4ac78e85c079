/*
 * Renders one account row. bind fills the name, identifier label and avatar from the item's
 * contact data, applies the selection styling, and wires click and long-click to the listener held
 * by the base holder. Rows are recycled, so every bind sets all of these again, including both the
 * selected and the unselected styling.
 */
package com.selrira.ui.screen.account.adapter.holder

import android.content.Context
import app.ui.binding2.SwitchAccountCellBinding
import com.selrira.ui.data.model.KsUserIdentifier
import com.selrira.ui.screen.account.list.adapter.listener.AccountItemListener
import com.selrira.ui.screen.account.model.SwitchUserModel
import com.selrira.ui.utils.appconfig.KsAppConfigManager
import com.selrira.ui.utils.extensions.getSwitchAccountItemColor
import com.selrira.ui.utils.extensions.showAvatar
import com.selrira.ui.views.recylerview.base.BaseViewHolder
import com.selrira.uihelper.extensions.setVisibleOrGone

/**
 * Description: The view holder in charge of the accounts items.
 *
 */
class AccountViewHolder(
        private val context: Context,
        private val binding: SwitchAccountCellBinding,
        clickListener: AccountItemListener<SwitchUserModel>
) : BaseViewHolder<SwitchUserModel, AccountItemListener<SwitchUserModel>>(
        binding.root, clickListener
) {

    override fun bind(item: SwitchUserModel) {

        binding.includedBinding.overview.userNameLabel.text = item.contactMetaData.fullName

        // With multiple tenants disabled, the label shows an identifier rebuilt from the
        // configured default eco id and the item's userId, so the item's own tenant part is not
        // shown. Otherwise the stored identifier is used as is.
        binding.includedBinding.overview.userAndTenantLabel.text = item.contactMetaData.userIdentifier.let {
            if (!KsAppConfigManager.entityInstance.isMultipleTenantsEnabled) KsUserIdentifier(
                    KsAppConfigManager.entityInstance.defaultEcoId,
                    it.userId
            ) else it
        }.toString()

        binding.includedBinding.overview.avatar.showAvatar(
                avatar = item.contactMetaData.displayIcon,
                title = item.contactMetaData.fullName
        )

        updateSelectedState(item.isSelected)

        // Handle click listener
        itemView.setOnClickListener { getModel()?.onItemClick(item, itemView, adapterPosition) }

        // apply runs the listener call and still returns true, so the long press is reported as
        // consumed. adapterPosition is read when the press happens, not at bind time.
        itemView.setOnLongClickListener {
            return@setOnLongClickListener true.apply {
                getModel()?.onItemLongClick(item, itemView, adapterPosition)
            }
        }
    }

    /**
     * Update the selected state of the item view.
     * @param selected The state of the view holder
     */
    private fun updateSelectedState(selected: Boolean) {
        binding.includedBinding.overview.selectedImage.setVisibleOrGone(selected)
        itemView.setBackgroundColor(context.getSwitchAccountItemColor(selected))
    }
}
