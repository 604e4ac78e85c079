/*
 * Sends a stored EventFrameworkEvent via MasterControllerWrapper and delivers the response to a
 * OneShotContinuation. The outer class is itself a function of the continuation, so invoke and
 * sendWithCallback do the same work. A private ResultHandler pairs the sent event with the
 * continuation; its onEventResult, registered through then, logs both class names and resumes the
 * continuation with the reply.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

internal class LoginWithTokenEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
        // The method reference is bound to a new handler on every call, so each send resumes the
        // continuation it was given.
        wrapper.sendEvent(event).then(ResultHandler(event, continuation)::onEventResult)
    }

    override fun invoke(continuation: OneShotContinuation<EventFrameworkEvent>) = sendWithCallback(continuation)

    private class ResultHandler(
        private val event: EventFrameworkEvent,
        private val continuation: OneShotContinuation<EventFrameworkEvent>
    ) : (EventFrameworkEvent) -> Unit {
        fun onEventResult(resultEvent: EventFrameworkEvent) {
            debug(
                "Sent event = [${event.javaClass.simpleName}], and received event = [${resultEvent.javaClass.simpleName}]",
                "sendEvent",
                "MasterControllerWrapper"
            )
            continuation.resumeWith(Result.success(resultEvent))
        }

        override fun invoke(resultEvent: EventFrameworkEvent) = onEventResult(resultEvent)
    }
}
