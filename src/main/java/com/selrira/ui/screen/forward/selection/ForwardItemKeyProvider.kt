/*
 * Maps between positions and selection keys through the adapter's item ids, so the keys are
 * whatever the adapter's getItemId returns.
 */
package com.selrira.ui.screen.forward.selection

import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.widget.RecyclerView

class ForwardItemKeyProvider(
    private val recyclerView: RecyclerView
) : ItemKeyProvider<Long>(ItemKeyProvider.SCOPE_MAPPED) {

    override fun getKey(position: Int): Long? =
        recyclerView.adapter?.getItemId(position)

    // -1 when no view holder is bound for the key
    override fun getPosition(key: Long): Int =
        recyclerView.findViewHolderForItemId(key)?.layoutPosition ?: RecyclerView.NO_POSITION
}
