package com.selrira.ui.api.ast

import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * This class resumes the continuation with the event received from the Master Controller after an
 * enable server tracing event was sent.
 *
 * @property event The enable server tracing event which was sent to the Master Controller instance.
 * @property continuation The continuation resumed with the received event.
 */
internal class EnableServerTracingResultHandler(
    private val event: EventFrameworkEvent,
    private val continuation: OneShotContinuation<EventFrameworkEvent>
) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

    /**
     * Lets the handler itself be registered as a (EventFrameworkEvent) -> Unit callback; it
     * forwards to handleResultEvent.
     */
    override fun invoke(resultEvent: EventFrameworkEvent) {
        handleResultEvent(resultEvent)
    }

    fun handleResultEvent(resultEvent: EventFrameworkEvent) {
        debug(
            this,
            "Sent event = [${event::class.java.simpleName}], " +
                "and received event = [${resultEvent::class.java.simpleName}]",
            "sendEvent", "MasterControllerWrapper"
        )

        // The reply is passed through without any type check; the sent event is used only for the
        // log line above.
        continuation.resume(resultEvent)
    }
}
