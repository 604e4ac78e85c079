/*
 * Holds a header row in a RecyclerView, finding its title TextView once at construction and
 * handing it out through getTitleView for callers to fill.
 */
package com.selrira.ui.screen.contacts.adapter.holders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import app.ui.core.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleView: TextView = itemView.findViewById(R.id.ks_id_header_title)

    fun getTitleView(): TextView {
        return titleView
    }
}
