/*
 * Sends one fixed EventFrameworkEvent through a MasterControllerWrapper and hands the reply to a
 * OneShotContinuation. sendWithCallback creates a nested ResultHandler that holds the sent event
 * and the continuation, and passes its handleResultEvent to the then callback of the sendEvent
 * result. When the reply arrives, the handler logs both event class names and resumes the
 * continuation with the reply.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

internal class EnableServerTracingEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
        wrapper.sendEvent(event).then(ResultHandler(event, continuation)::handleResultEvent)
    }

    /**
     * Implementing the function type lets an instance be passed wherever a (OneShotContinuation)
     * -> Unit block is expected.
     */
    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) = sendWithCallback(continuation)

    private class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : (EventFrameworkEvent) -> Unit {
        fun handleResultEvent(resultEvent: EventFrameworkEvent) {
            debug(
                "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )
            continuation.resumeWith(Result.success(resultEvent))
        }

        override fun invoke(resultEvent: EventFrameworkEvent) = handleResultEvent(resultEvent)
    }
}
