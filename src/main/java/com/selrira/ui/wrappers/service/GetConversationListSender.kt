/*
 * Posts an event through MasterControllerWrapper and routes its reply into a coroutine
 * continuation. The instance works as a callback: calling it with a continuation posts the event
 * at once.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetConversationListResultEvent

class GetConversationListSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetConversationListResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<GetConversationListResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<GetConversationListResultEvent?>) {
    // A handler is built for each call, holding this continuation and the event. Its invoke
    // receives the reply passed to then.
    wrapper.postEvent(event).then(GetConversationListResultHandler(event, continuation)::invoke)
  }
}
