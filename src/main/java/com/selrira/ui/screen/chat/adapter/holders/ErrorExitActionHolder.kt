/*
 * Binds an action message through ActionItemViewHolder and then replaces its choice click
 * handling, so that any button leads the user out through the error-exit path instead of whatever
 * the base class does on a tap.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.wrappers.models.base.ActionChoice
import com.selrira.ui.wrappers.models.base.BaseMessage
import kotlinx.coroutines.CoroutineScope

internal class ErrorExitActionHolder constructor(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    adapterListener: ChatAdapterListener,
    @LayoutRes layoutId: Int,
    uiScope: CoroutineScope
) : ActionItemViewHolder(context, recyclerView, parent, resources, adapterListener, layoutId, uiScope) {

    /**
     * The listener is replaced on every bind, so a recycled holder always ends up with this
     * handler, whatever message it showed before.
     */
    override fun bindMessage(item: BaseMessage, firstMessageInChain: Boolean) {
        super.bindMessage(item, firstMessageInChain)


        // The listener is set after super.bindMessage and ignores which button was tapped. Any
        // choice ends up in messageListener.actionErrorExitClicked().
        setChoiceClickListener(object : ActionItemViewHolder.ChoiceClickListener {
            override fun onChoiceClick(sender: View?, button: ActionChoice) {
                debug("ErrorExitActionItem clicked", "renderItem", "ErrorExitActionItem")
                messageListener.actionErrorExitClicked()
            }
        })
    }
}
