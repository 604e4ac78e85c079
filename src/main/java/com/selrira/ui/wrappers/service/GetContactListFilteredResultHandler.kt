/*
 * Converts the reply to a posted event into the resumption of a suspended coroutine. handleResult,
 * reached through invoke, first logs both event class names. It then resumes with the reply when
 * it is a GetContactListFilteredResultEvent. Any other reply type resumes with null.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetContactListFilteredResultEvent
import kotlin.coroutines.resume

class GetContactListFilteredResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetContactListFilteredResultEvent?>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
  override fun invoke(resultEvent: EventFrameworkEvent) =
      handleResult(resultEvent)

  fun handleResult(resultEvent: EventFrameworkEvent) {
    debug("Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]", "sendEvent", "MasterControllerWrapper")
    // The is-check decides the outcome. A reply of any other class, even a related one, falls to
    // the null branch.
    if (resultEvent is GetContactListFilteredResultEvent) {
      continuation.resume(resultEvent)
    } else {
      warn("Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper", "invoke", "MasterControllerWrapper")
      // Null is resumed as a normal value, so the suspended caller continues instead of failing.
      continuation.resume(null)
    }
  }
}
