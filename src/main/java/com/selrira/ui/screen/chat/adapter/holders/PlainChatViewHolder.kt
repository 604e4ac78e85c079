/*
 * Declares a holder that adds nothing of its own: it passes all seven constructor arguments
 * unchanged to ActivationActionHolder and inherits its behaviour.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import kotlinx.coroutines.CoroutineScope

/**
 * The Suppress annotation only silences the long-parameter-list check and changes nothing at
 * runtime.
 */
internal class PlainChatViewHolder @Suppress("LongParameterList") constructor(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    itemType: Int,
    scope: CoroutineScope,
    ) : ActivationActionHolder(context, recyclerView, parent, resources, messageListener, itemType, scope)
