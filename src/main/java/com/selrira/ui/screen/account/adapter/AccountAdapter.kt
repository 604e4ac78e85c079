/*
 * Shows SwitchUserModel items in a list. Each row is inflated from SwitchAccountCellBinding into
 * an AccountViewHolder that shares the adapter's single click listener and renders its item on
 * bind.
 */
package com.selrira.ui.screen.account.adapter

import android.view.ViewGroup
import app.ui.binding2.SwitchAccountCellBinding
import com.selrira.ui.screen.account.adapter.holder.AccountViewHolder
import com.selrira.ui.screen.account.list.adapter.listener.AccountItemListener
import com.selrira.ui.screen.account.model.SwitchUserModel
import com.selrira.ui.views.recylerview.base.KsBaseRecyclerViewAdapter
import com.selrira.uihelper.extensions.layoutInflater

/**
 * Description: The adapter in charge of the control the display of the account list.
 *
 */
class AccountAdapter(private val clickListener: AccountItemListener<SwitchUserModel>) :
    KsBaseRecyclerViewAdapter<SwitchUserModel, AccountItemListener<SwitchUserModel>, AccountViewHolder>() {

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // When getItem yields null for this position, bind is skipped and the recycled row keeps
        // its earlier content.
        getItem(position)?.let(holder::bind)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder =
        AccountViewHolder(parent.context, SwitchAccountCellBinding.inflate(parent.layoutInflater, parent, false), clickListener)

    /** Clear all items selection. */
    fun deselectAll() {
        // Only the models' isSelected flags change here; rows already on screen show the new state
        // once they are bound again.
        getItems(true).forEach { it.isSelected = false }
    }
}
