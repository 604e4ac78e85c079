/*
 * Posts an event through MasterControllerWrapper and sends its reply to a coroutine continuation.
 * Because the class is itself a function of the continuation, an instance can be passed wherever
 * such a callback is expected.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactByIdResultEvent

class GetContactByIdSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetContactByIdResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<GetContactByIdResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<GetContactByIdResultEvent?>) {
    // A new handler is built on each call. It binds this continuation and the sent event, and its
    // invoke is the callback given to then.
    wrapper.postEvent(event).then(GetContactByIdResultHandler(event, continuation)::invoke)
  }
}
