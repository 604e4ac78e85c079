/*
 * Resumes a waiting coroutine with the reply to a posted event. invoke forwards to handleResult.
 * That method logs the class names of the sent event and the reply. It then resumes the
 * continuation with the reply if it is a GetContactDetailsResultEvent, and with null otherwise.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactDetailsResultEvent
import kotlin.coroutines.resume

class GetContactDetailsResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetContactDetailsResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
  override fun invoke(resultEvent: EventFrameworkEvent) =
      handleResult(resultEvent)

  /**
   * The stored event is used only in this debug line and never affects which value is resumed.
   */
  fun handleResult(resultEvent: EventFrameworkEvent) {
    debug("Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]", "sendEvent", "MasterControllerWrapper")
    if (resultEvent is GetContactDetailsResultEvent) {
      continuation.resume(resultEvent)
    } else {
      warn("Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper", "invoke", "MasterControllerWrapper")
      // A mismatched reply type is logged as a warning and reported as a successful null result.
      continuation.resume(null)
    }
  }
}
