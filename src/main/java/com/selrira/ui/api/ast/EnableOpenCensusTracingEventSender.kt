package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * This class sends the given OpenCensus tracing event to the Master Controller via Master Controller Wrapper
 * and resumes the continuation with the received [EventFrameworkEvent].
 *
 * @property wrapper MasterControllerWrapper used for sending the OpenCensus tracing event
 *  to the specific session instance.
 * @property event The OpenCensus tracing event which is sent to the Master
 * Controller instance.
 */
internal class EnableOpenCensusTracingEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * Lets an instance be passed as a (OneShotContinuation) -> Unit block; it only forwards to
     * sendEventAndAwait.
     */
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<EventFrameworkEvent>
    ) {
        // A ResultHandler is built per send, binding this reply to the continuation passed here
        // rather than to any other pending send.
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

            // Whatever event comes back is passed through unchanged; checking its type is left to
            // the caller.
            continuation.resume(resultEvent)
        }
    }
}
