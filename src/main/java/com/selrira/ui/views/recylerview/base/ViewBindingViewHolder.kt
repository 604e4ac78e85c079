package com.selrira.ui.views.recylerview.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The binding's root is used as the holder's item view.
 */
abstract class ViewBindingViewHolder<ITEM : Any, VB: ViewBinding>(private val binding: VB): RecyclerView.ViewHolder(binding.root) {

    fun getBinding() = binding
}
