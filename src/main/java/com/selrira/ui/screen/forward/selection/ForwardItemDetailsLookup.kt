/*
 * Tells the selection library which row a touch falls on by finding the child view under the touch
 * point and asking its holder for details.
 */
package com.selrira.ui.screen.forward.selection

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.forward.contact.adapter.holder.ContactViewHolder
import com.selrira.ui.screen.forward.conversation.viewholder.ConversationViewHolder

class ForwardItemDetailsLookup(
    private val recyclerView: RecyclerView
) : ItemDetailsLookup<Long>() {

    override fun getItemDetails(e: MotionEvent): ItemDetailsLookup.ItemDetails<Long>? =
        recyclerView.findChildViewUnder(e.x, e.y)?.let { view ->

            when (val viewHolder = recyclerView.getChildViewHolder(view)) {
                is ConversationViewHolder -> viewHolder.getItemDetails()
                is ContactViewHolder -> viewHolder.getItemDetails()
                else -> null
            }
        }
}
