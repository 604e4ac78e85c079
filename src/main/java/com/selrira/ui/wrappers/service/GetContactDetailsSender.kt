/*
 * Posts one event through MasterControllerWrapper and connects the reply to a coroutine
 * continuation. invoke and sendEvent are the same path, so the instance works as a plain callback
 * that receives the continuation.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactDetailsResultEvent

class GetContactDetailsSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<GetContactDetailsResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<GetContactDetailsResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<GetContactDetailsResultEvent?>) {
    // Each send creates its own GetContactDetailsResultHandler, so a reply resumes only the
    // continuation passed to this call.
    wrapper.postEvent(event).then(GetContactDetailsResultHandler(event, continuation)::invoke)
  }
}
