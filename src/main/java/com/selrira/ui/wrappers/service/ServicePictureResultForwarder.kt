/*
 * Handles the reply to an event sent by SendEventAndAwait: it logs the sent and received event
 * types, then resumes the waiting continuation; invoke only delegates to onEventReceived.
 */
package com.selrira.ui.wrappers.service

import com.selrira.ui.utils.extensions.debug
import com.selrira.ui.utils.extensions.warn
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import com.selrira.wrapper.events.GetServicePictureResultEvent
import kotlin.coroutines.resume

// Resumes the continuation with the received event if it is a service picture result, else with null.
public class ServicePictureResultForwarder(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<GetServicePictureResultEvent?>
) : Function1<EventFrameworkEvent, Unit> {

    override fun invoke(receivedEvent: EventFrameworkEvent) {
        onEventReceived(receivedEvent)
    }

    fun onEventReceived(receivedEvent: EventFrameworkEvent) {
        // Logging both class names lets a mismatch between the sent event and the type of the
        // reply be traced.
        debug(
            this,
            "Sent event = [${event::class.java.simpleName}], and received event = [${receivedEvent::class.java.simpleName}]",
            "sendEvent",
            "MasterControllerWrapper"
        )

        if (receivedEvent is GetServicePictureResultEvent) {

            continuation.resume(receivedEvent)

        } else {
            warn(
                this,
                "Unknown type came [$receivedEvent] from Master Controller [-] sendEvent [-] MasterControllerWrapper",
                "invoke",
                "MasterControllerWrapper"
            )

            // Resuming with null instead of leaving the continuation pending lets the waiting
            // caller proceed when the reply has another type, so callers must treat null as no
            // picture result.
            continuation.resume(null)
        }
    }
}
