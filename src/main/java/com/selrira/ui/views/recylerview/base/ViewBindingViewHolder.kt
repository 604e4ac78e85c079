/*
 * Base holder that keeps a view binding, uses its root as the item view, and exposes it to
 * subclasses and callers.
 */
package com.selrira.ui.views.recylerview.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class ViewBindingViewHolder<ITEM : Any, VB: ViewBinding>(@get:JvmName("binding") protected val binding: VB): RecyclerView.ViewHolder(binding.root) {

    fun getBinding() = binding

    /** Shows the item in the bound views. */
    abstract fun bind(item: ITEM)
}
