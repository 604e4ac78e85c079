/*
 * Sends one event through MasterControllerWrapper and hands its reply to a coroutine continuation.
 * Because the class is a function of the continuation, invoking the instance runs sendEvent
 * directly.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.SetServiceUsageResultEvent

class SetServiceUsageSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<SetServiceUsageResultEvent?>) -> Unit {
  override fun invoke(continuation: OneShotContinuation<SetServiceUsageResultEvent?>) =
      sendEvent(continuation)

  fun sendEvent(continuation: OneShotContinuation<SetServiceUsageResultEvent?>) {
    // Each call makes a fresh SetServiceUsageResultHandler bound to this continuation. Its invoke
    // is the callback given to then.
    wrapper.postEvent(event).then(SetServiceUsageResultHandler(event, continuation)::invoke)
  }
}
