/*
 * Waits for the reply to a posted event and resumes a suspended coroutine with it. invoke hands
 * the reply to handleResult, which logs the sent and received class names and then resumes the
 * continuation either with the typed reply or with null.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactByIdResultEvent
import kotlin.coroutines.resume

class GetContactByIdResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetContactByIdResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
  override fun invoke(resultEvent: EventFrameworkEvent) =
      handleResult(resultEvent)

  fun handleResult(resultEvent: EventFrameworkEvent) {
    debug("Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]", "sendEvent", "MasterControllerWrapper")
    // Only this result type passes through. The smart cast lets the reply be resumed as
    // GetContactByIdResultEvent.
    if (resultEvent is GetContactByIdResultEvent) {
      continuation.resume(resultEvent)
    } else {
      warn("Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper", "invoke", "MasterControllerWrapper")
      // Any other reply resumes with null rather than an exception, so the awaiting caller must
      // handle null.
      continuation.resume(null)
    }
  }
}
