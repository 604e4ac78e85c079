/*
 * Shows a signed-PDF label for signature responses in a chat message holder. bindMessage lets the
 * parent bind first. Only when the message is a SignatureResponseEntity does it replace the label
 * text and make the label visible. Any other message type is logged as an error and stays as the
 * parent bound it.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.utils.extensions.getSignedPdfLabel
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.ui.wrappers.models.response.SignatureResponseEntity
import com.selrira.uihelper.extensions.makeVisible
import kotlinx.coroutines.CoroutineScope

internal class SignatureResponseHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup, resources: Resources,
    messageListener: ChatAdapterListener,
    viewType: Int,
    scope: CoroutineScope
) : ChatMessageViewHolder(context, recyclerView, parent, resources, messageListener, viewType, scope) {

    override fun bindMessage(item: BaseMessage, isLast: Boolean) {
        super.bindMessage(item, isLast)
        val response = item.message
        if (response !is SignatureResponseEntity) {
            error(
                message = "Expected SignatureResponseItem, but got: ${item::class.java}",
                funcName = "renderItem",
                className = "SignatureResponseItem"
            )
            return
        }
        // If messageLabel is null, nothing is set or shown.
        messageLabel?.text = response.getSignedPdfLabel(context)
        messageLabel?.let { it.makeVisible() }
    }
}
