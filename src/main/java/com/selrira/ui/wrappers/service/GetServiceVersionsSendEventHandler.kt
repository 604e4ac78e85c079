/*
 * Receives the reply to a service-versions request, logs both event class names, and resumes the
 * waiting continuation. A GetServiceVersionsResultEvent is forwarded as is. Any other event is
 * logged as a warning and reported as null, which getServiceVersionsBody turns into an empty list.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetServiceVersionsResultEvent
import kotlin.coroutines.resume

class GetServiceVersionsSendEventHandler(private val event: EventFrameworkEvent,
                                         private val continuation: OneShotContinuation<GetServiceVersionsResultEvent?>)
    : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
    fun handleEvent(resultEvent: EventFrameworkEvent) {
        debug(this, "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]", "sendEvent", "MasterControllerWrapper")

        // Only a matching result type carries serviceVersionObjects for the caller to convert.
        if (resultEvent is GetServiceVersionsResultEvent) {
            continuation.resume(resultEvent)
        } else {
            warn(this, "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper", "invoke", "MasterControllerWrapper")
            // Resuming with null still completes the caller's suspension instead of leaving it
            // waiting.
            continuation.resume(null)
        }
    }

    /**
     * Lets the handler be passed to then as an event callback.
     */
    override fun invoke(resultEvent: EventFrameworkEvent) {
        handleEvent(resultEvent)
    }
}
