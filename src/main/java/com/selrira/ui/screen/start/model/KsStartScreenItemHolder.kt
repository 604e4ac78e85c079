package com.selrira.ui.screen.start.model

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding2.StartScreenRowBinding
import com.selrira.ui.screen.start.adapter.GridSpacingItemDecoration
import com.selrira.ui.screen.start.adapter.ListOrientation
import com.selrira.ui.screen.start.adapter.StartContactsAdapter
import com.selrira.ui.views.recylerview.base.ViewBindingViewHolder
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import com.selrira.uihelper.extensions.runOnUiThread

/**
 * ViewHolder that contains a list of the contact services items, latest contacts or typing contacts.
 * A grid defines the contact service items in the layout.
 * As it is placed within a vertical recycler view, some specific adaptions are done:
 * - using a grid space item decorator to align items
 * - setting the layout params of the item view depending on its content
 *
 * @property binding Binds the view of this [android.view.View] to content. Here the whole item layout
 * bundled in a recycler view
 * @property contactsAdapter The adapter of the contact service items
 * @property maxContacts The maximum contact services displayed, default is 8
 */
class KsStartScreenItemHolder(context: Context, binding: StartScreenRowBinding) : ViewBindingViewHolder<KsStartScreenItemData, StartScreenRowBinding>(binding) {

    /**
     * Each row holder owns its own inner adapter, so inner lists are never shared between rows.
     */
    private val contactsAdapter: StartContactsAdapter = StartContactsAdapter(orientation = ListOrientation.Vertical)

    private val maxContacts = 8

    init {
        binding.rowsRecyclerView.apply {
            // The span count of 4 must match the count given to the decoration below.
            layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
            adapter = contactsAdapter
            // No item animations run when a new list is submitted.
            itemAnimator = null
            addItemDecoration(
                GridSpacingItemDecoration(context,
                    4,
                    79
                )
            )
        }
    }

    /**
     * @param[item] View data model of the contact item
     */
    override fun bind(item: KsStartScreenItemData) {
        if (!item.content.isNullOrEmpty()) {
            binding.apply {
                titleLabel.setText(item.labelId)
                seeAllLabel.setOnClickListener(item.seeAllClickListener)
            }
            // Restores full size, because the empty branch shrinks a recycled holder to 0x0.
            itemView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            // only update view content when no loading
            if (!item.isDataLoading) {
                contactsAdapter.setItemClickListener(item.contentClickListener)
                // At most 8 contacts are shown.
                item.content?.take(maxContacts)?.toList()?.let {
                    runOnUiThread {
                        contactsAdapter.submitList(it)
                        itemView.makeVisible()
                    }
                }
            }
        } else {
            itemView.makeGone()
            // A zero size keeps the gone row from taking space in the parent list.
            itemView.layoutParams = ConstraintLayout.LayoutParams(0, 0)
        }
    }
}
