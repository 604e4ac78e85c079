/*
 * Shows an error message bubble. After the base binding, an ErrorMessageEntity has its text and
 * optional error id written into the error views. The regular label and message status are then
 * hidden and the error container is shown. Any other message type is only logged, so the base
 * binding's layout stays as it was.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.utils.extensions.error
import com.selrira.ui.wrappers.models.action.ErrorMessageEntity
import com.selrira.ui.wrappers.models.base.BaseMessage
import com.selrira.uihelper.extensions.makeGone
import com.selrira.uihelper.extensions.makeVisible
import kotlinx.coroutines.CoroutineScope

internal class ErrorHandlingMessageHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    adapterListener: ChatAdapterListener,
    @LayoutRes layoutId: Int,
    uiScope: CoroutineScope
) : ChatMessageViewHolder(context, recyclerView, parent, resources, adapterListener, layoutId, uiScope) {

    override fun bindMessage(item: BaseMessage, firstMessageInChain: Boolean) {
        super.bindMessage(item, firstMessageInChain)

        //cast chain message to fit error message
        val errorMessage = item.message
        if (errorMessage != null && errorMessage is ErrorMessageEntity) {
            this.errorMessage.text = errorMessage.messageText
            // A missing content or errorId becomes -1, which hides the code view. An errorId of 7,
            // for example, is shown as the text "7".
            val errorId = errorMessage.messageContent?.errorId ?: -1
            if (errorId == -1) {
                errorCode.makeGone()
            } else {
                errorCode.text = errorId.toString()
                errorCode.makeVisible()
            }

            // messageLabel can be null, in which case nothing is hidden here.
            messageLabel?.makeGone()

            mMessageStatus.makeGone()
            errorMessageRootContainer.makeVisible()
        } else {
            error("Expected ErrorMessageWrapper, but got: ${item.javaClass}, show only text", "renderItem", "ErrorHandlingMessageItem")
        }
    }
}
