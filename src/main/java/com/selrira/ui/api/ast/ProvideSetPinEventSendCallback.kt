package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * Resumes the continuation with whatever event answers the set-PIN request.
 */
internal class ProvideSetPinEventSendCallback(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<EventFrameworkEvent>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

    override fun invoke(resultEvent: EventFrameworkEvent) {
        debug(
            this,
            "Sent event = [${event::class.java.simpleName}], and received event = [${resultEvent::class.java.simpleName}]",
            "sendEvent",
            "MasterControllerWrapper"
        )
        continuation.resume(resultEvent)
    }
}
