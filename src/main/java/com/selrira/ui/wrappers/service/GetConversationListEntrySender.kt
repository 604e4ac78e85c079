/*
 * Sends an event through MasterControllerWrapper and links the reply to a coroutine continuation.
 * Because the class is a function over the continuation, invoke and sendEvent take the same path.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetConversationListEntryResultEvent

class GetConversationListEntrySender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetConversationListEntryResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<GetConversationListEntryResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<GetConversationListEntryResultEvent?>) {
    // The then callback is the invoke of a handler created for this call, which holds this
    // continuation and the sent event.
    wrapper.postEvent(event).then(GetConversationListEntryResultHandler(event, continuation)::invoke)
  }
}
