/*
 * Takes the event returned for a sent request, logs the class names of both the sent and received
 * events, and resumes the waiting continuation. A GetListDetailsForListIdResultEvent is passed
 * through unchanged; any other event type is logged as a warning and turned into null.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetListDetailsForListIdResultEvent
import kotlin.coroutines.resume

/**
 * The function type lets an instance be passed to the then of an asynchronous send.
 */
class GetListDetailsForListIdSendEventHandler(private val event: EventFrameworkEvent,
                                              private val continuation: OneShotContinuation<GetListDetailsForListIdResultEvent?>)
    : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
    fun handleEvent(resultEvent: EventFrameworkEvent) {
        debug(this, "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]", "sendEvent", "MasterControllerWrapper")

        // Callers must read null as "reply of an unexpected type", because a wrong reply is
        // reported by resuming with null, not by throwing.
        if (resultEvent is GetListDetailsForListIdResultEvent) {
            continuation.resume(resultEvent)
        } else {
            warn(this, "Unknown type came [$resultEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper", "invoke", "MasterControllerWrapper")
            continuation.resume(null)
        }
    }

    /**
     * Delegates so the handler satisfies the (EventFrameworkEvent) -> Unit contract.
     */
    override fun invoke(resultEvent: EventFrameworkEvent) {
        handleEvent(resultEvent)
    }
}
