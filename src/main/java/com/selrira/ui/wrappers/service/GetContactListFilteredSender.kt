/*
 * Sends an event through MasterControllerWrapper and routes the reply back to a coroutine
 * continuation. The class implements the function type over that continuation, so calling the
 * instance directly runs sendEvent.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactListFilteredResultEvent

class GetContactListFilteredSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetContactListFilteredResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<GetContactListFilteredResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<GetContactListFilteredResultEvent?>) {
    // The posted event and the continuation are both given to a new handler, whose invoke receives
    // the reply from then.
    wrapper.postEvent(event).then(GetContactListFilteredResultHandler(event, continuation)::invoke)
  }
}
