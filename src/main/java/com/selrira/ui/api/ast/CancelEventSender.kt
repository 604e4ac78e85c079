package com.selrira.ui.api.ast

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent
import kotlin.coroutines.resume

/**
 * This class sends the given cancel event to the Master Controller via Master Controller Wrapper and resumes
 * the continuation with whatever event is received back.
 *
 * @property wrapper MasterControllerWrapper used for sending the cancel event to the
 * specific session instance.
 * @property event The cancel event which is sent to the Master Controller instance.
 */
internal class CancelEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    /**
     * Lets an instance be used as a (OneShotContinuation) -> Unit block; it forwards to
     * sendEventAndAwait.
     */
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) {
        sendEventAndAwait(continuation)
    }

    internal fun sendEventAndAwait(
        continuation: OneShotContinuation<EventFrameworkEvent>
    ) {
        // Each send builds its own ResultHandler, so the reply to this cancel event reaches only
        // the continuation passed here.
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

            // No type check is made: any reply, of whatever type, is passed through, and the
            // caller decides what it means.
            continuation.resume(resultEvent)
        }
    }
}
