/*
 * Posts one event through MasterControllerWrapper and routes its reply into a coroutine
 * continuation. The instance is a function of that continuation, so invoking it with one posts the
 * event and registers a reply handler.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactsForConversationIdResultEvent

class GetContactsForConversationIdSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetContactsForConversationIdResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<GetContactsForConversationIdResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<GetContactsForConversationIdResultEvent?>) {
    // A new result handler per call pairs this continuation with the sent event. Its invoke
    // becomes the then callback for the reply.
    wrapper.postEvent(event).then(GetContactsForConversationIdResultHandler(event, continuation)::invoke)
  }
}
