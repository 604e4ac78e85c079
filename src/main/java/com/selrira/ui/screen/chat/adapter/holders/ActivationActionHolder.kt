/*
 * Binds chat action messages that offer choices and passes a tapped choice on to the chat
 * adapter's listener as a user id and activation code. bindMessage runs the parent binding first.
 * It then installs a new click listener that holds the bound item and this holder, so each bind
 * replaces the listener with one tied to the current message.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.models.action.ActionActivationMessageEntity
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.BaseMessage
import kotlinx.coroutines.CoroutineScope

internal abstract class ActivationActionHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    viewType: Int,
    scope: CoroutineScope
) : ActionItemViewHolder(context, recyclerView, parent, resources, messageListener, viewType, scope) {

    override fun bindMessage(item: BaseMessage, isLast: Boolean) {
        super.bindMessage(item, isLast)
        // A new listener on every bind makes the click report the item passed here, not one this
        // recycled holder showed before.
        setChoiceClickListener(ActivationClickListener(item, this))
    }

    class ActivationClickListener(private val item: BaseMessage, private val holder: ActivationActionHolder) :
        ChoiceClickListener {
        override fun onChoiceClick(view: View?, button: ActionChoice) {
            debug(
                message = "ActivationActionItemButton clicked",
                funcName = "renderItem",
                className = "GenericActivationActionItem"
            )
            // Disables the tapped view before the listener is notified, so further taps on it
            // start no more calls; a null view is skipped.
            view?.isEnabled = false
            val message = item.message
            if (message is ActionActivationMessageEntity) {
                // If the content is missing, or the message is of another type, the listener is
                // still notified, with both arguments null.
                message.messageContent?.let { content ->
                    holder.messageListener.activationItemClicked(content.actionParameter.userId, content.actionParameter.activationCode)
                } ?: holder.messageListener.activationItemClicked(null, null)
            } else {
                debug(
                    message = "item.message is not ActionActivationMessageEntity",
                    funcName = "onActionClicked",
                    className = "GenericActivationActionItem"
                )
                holder.messageListener.activationItemClicked(null, null)
            }
        }
    }
}
