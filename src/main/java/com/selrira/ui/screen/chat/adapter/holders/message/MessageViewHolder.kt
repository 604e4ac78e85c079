/*
 * Abstract RecyclerView holder for a chat message row; subclasses bind the content, an error text
 * and the status through separate calls.
 */
package com.selrira.ui.screen.chat.adapter.holders.message

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.selrira.ui.data.model.LoadState
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.wrapper.events.BoxInfo
import com.selrira.wrapper.events.MessageStatus

abstract class MessageViewHolder<KsUiMessage>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindMessage(message: BaseMessage, showSender: Boolean)

    abstract fun showErrorMessage(errorText: String)

    /**
     * Any of the three may be null.
     */
    abstract fun bindStatus(status: MessageStatus?, loadState: LoadState?, boxInfo: BoxInfo?)
}
