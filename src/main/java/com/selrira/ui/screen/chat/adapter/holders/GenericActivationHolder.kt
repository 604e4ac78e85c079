/*
 * Concrete holder for activation actions that adds nothing to ActivationActionHolder, so both
 * binding and the click that reports the user id and activation code come from that class.
 */
package com.selrira.ui.screen.chat.adapter.holders

import android.content.Context
import android.content.res.Resources
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrira.ui.screen.chat.adapter.ChatAdapterListener
import kotlinx.coroutines.CoroutineScope

internal class GenericActivationHolder(
    context: Context,
    recyclerView: RecyclerView,
    parent: ViewGroup,
    resources: Resources,
    messageListener: ChatAdapterListener,
    viewType: Int,
    scope: CoroutineScope
) : ActivationActionHolder(context, recyclerView, parent, resources, messageListener, viewType, scope)
