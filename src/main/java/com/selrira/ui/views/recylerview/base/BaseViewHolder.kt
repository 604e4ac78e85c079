package com.selrira.ui.views.recylerview.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Base viewHolder every view holder should inherit from
 */
abstract class BaseViewHolder<T, L : RecyclerItem>(

        itemView: View,
        private val model: L? = null
) : RecyclerView.ViewHolder(itemView) {
    /**
     * Receives the item at the bound position from KsBaseRecyclerViewAdapter.
     */
    abstract fun bind(item: T)

    fun getModel() = model
}
