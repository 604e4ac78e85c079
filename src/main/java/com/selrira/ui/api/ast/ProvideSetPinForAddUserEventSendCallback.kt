/*
 * Receives the Master Controller's reply to one sent event, logs the class names of both events,
 * then resumes the stored continuation with the reply as it is, whatever its event type.
 */
package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

internal class ProvideSetPinForAddUserEventSendCallback(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<EventFrameworkEvent>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {
    /**
     * The log entry is written before the continuation is resumed, so it always precedes any
     * resume.
     */
    fun onResultReceived(resultEvent: EventFrameworkEvent) {
        debug(
            this,
            "Sent event = [${event::class.java.simpleName}], and received event = [${resultEvent::class.java.simpleName}]",
            "sendEvent",
            "MasterControllerWrapper"
        )
        continuation.resume(resultEvent)
    }

    override fun invoke(resultEvent: EventFrameworkEvent) {
        onResultReceived(resultEvent)
    }
}
