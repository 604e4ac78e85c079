/*
 * Holds the footer row's view, which has no data to bind.
 */
package com.selrira.ui.screen.discover.list

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.DiscoverFooterBinding

class FooterViewHolder(binding: DiscoverFooterBinding) : RecyclerView.ViewHolder(binding.root)
