package com.selrira.ui.screen.chat.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.ResourceIds

/**
 * This holder is responsible for displaying text messages in the chat adapter.
 *
 * @param itemView The root view for the string message ViewHolder
 */
class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder, so rebinding a recycled holder reuses this view.
     */
    private var textView: TextView = itemView.findViewById(ResourceIds.text)

    /**
     * A null text leaves the TextView empty.
     */
    fun bindText(text: CharSequence?) {
        textView.text = text
    }
}
