/*
 * Feeds menu items to a RecyclerView. Each row gets a view holder carrying the shared click
 * callback, and ListAdapter diffs old and new lists when submitList replaces them.
 */
package com.selrira.ui.utils.widgets.bottomsheet.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding2.ItemContextBottomBinding
import com.selrira.ui.utils.widgets.bottomsheet.BottomMenuItem
import com.selrira.ui.utils.widgets.bottomsheet.adapter.viewholder.BottomMenuViewHolder
import com.selrira.uihelper.extensions.layoutInflater

class BottomMenuAdapter(private val clickListener: (item: BottomMenuItem) -> Unit) : ListAdapter<BottomMenuItem, BottomMenuViewHolder>(
    object: DiffUtil.ItemCallback<BottomMenuItem>(){
        /**
         * Identity is full data-class equality, so a change in any field makes DiffUtil treat the
         * row as removed and a new one inserted rather than updated.
         */
        override fun areItemsTheSame(oldItem: BottomMenuItem, newItem: BottomMenuItem): Boolean {
            return oldItem == newItem
        }

        /**
         * Lambdas in action compare by reference, so two separately created actions count as
         * different even if they do the same thing.
         */
        override fun areContentsTheSame(oldItem: BottomMenuItem, newItem: BottomMenuItem): Boolean {
            return oldItem.name == newItem.name &&
                    oldItem.action == newItem.action &&
                    oldItem.resId == newItem.resId &&
                    oldItem.stringResId == newItem.stringResId
        }
    }
) {

    override fun onBindViewHolder(holder: BottomMenuViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        _viewType: Int
    ): BottomMenuViewHolder {
        val binding = ItemContextBottomBinding.inflate(parent.layoutInflater, parent,false)
        return BottomMenuViewHolder(binding, clickListener)
    }
}
