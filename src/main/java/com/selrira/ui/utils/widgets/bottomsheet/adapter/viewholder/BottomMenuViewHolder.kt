/*
 * Binds one menu item into a row. The title comes from the string resource or the plain name, and
 * the icon is shown or hidden by resId. The click listener runs the item's action, then the
 * adapter callback.
 */
package com.selrira.ui.utils.widgets.bottomsheet.adapter.viewholder

import android.view.View
import app.ui.binding2.ItemContextBottomBinding
import com.selrira.ui.utils.widgets.bottomsheet.BottomMenuItem
import com.selrira.ui.views.recylerview.base.ViewBindingViewHolder
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible

class BottomMenuViewHolder(binding: ItemContextBottomBinding, private val onItemClick: (item: BottomMenuItem) -> Unit) : ViewBindingViewHolder<BottomMenuItem, ItemContextBottomBinding>(binding) {

    override fun bind(item: BottomMenuItem) {

        // A string resource wins over name; name is used only when stringResId is -1.
        if(item.stringResId != -1) {
            binding.title.setText(item.stringResId)
        } else {
            binding.title.text = item.name
        }

        when(item.resId) {
            -1 -> binding.icon.makeGone()
            else -> {
                // a recycled holder may still have the icon hidden
                binding.icon.makeVisible()
                binding.icon.setImageResource(item.resId)
            }
        }
        // A fresh listener on each bind keeps a recycled row from firing the previous item.
        itemView.setOnClickListener(ItemClickListener(item, this))

    }

    class ItemClickListener(
        private val item: BottomMenuItem,
        private val holder: BottomMenuViewHolder
    ):View.OnClickListener{
        override fun onClick(view: View?) {
            item.action?.invoke(holder.itemView)
            holder.onItemClick(item)
        }
    }
}
