/*
 * Concrete chat message holder with no members of its own, so all binding and display come from
 * ChatMessageViewHolder, which receives the constructor arguments unchanged.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import kotlinx.coroutines.CoroutineScope

internal class GenericMessageHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    viewType: Int,
    scope: CoroutineScope
) : ChatMessageViewHolder(context, recyclerView, parent, resources, messageListener, viewType, scope)
