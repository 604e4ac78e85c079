package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * This class sends the given disable server tracing event to the Master Controller via Master Controller
 * Wrapper and resumes the continuation with the received [EventFrameworkEvent].
 *
 * @property wrapper MasterControllerWrapper used for sending the disable server tracing event to the specific
 * session instance.
 * @property event The disable server tracing event which is sent to the Master Controller instance.
 */
internal class DisableServerTracingEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * Lets an instance be used as a (OneShotContinuation) -> Unit block; it does the same as
     * sendEventAndAwait.
     */
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<EventFrameworkEvent>
    ) {
        // Each send creates its own ResultHandler, so the reply is delivered only to the
        // continuation given here.
        MasterControllerWrapper.sendEvent(wrapper, event)
            .then(ResultHandler(event, continuation)::handleResultEvent)
    }

    class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : EventFrameworkEvent(), (EventFrameworkEvent) -> Unit {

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

            // No type filtering is done: the received event is passed through as it is, and the
            // caller checks what it got.
            continuation.resume(resultEvent)
        }
    }
}
