/*
 * Holds a section header row. bind passes the item's Int title to the binding's titleLabel through
 * setText.
 */
package com.selrira.ui.screen.discover.list

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverHeaderBinding
import com.selrira.ui.screen.discover.model.DiscoverItem

class HeaderViewHolder(private val binding: DiscoverHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DiscoverItem.Header) {
        binding.titleLabel.setText(item.title)
    }

}
