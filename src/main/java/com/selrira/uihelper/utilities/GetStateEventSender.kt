/*
 * Wraps the sending of a given EventFrameworkEvent so that its reply resumes a
 * OneShotContinuation. Invoking the object, or calling sendWithCallback, passes the event to
 * MasterControllerWrapper.sendEvent and chains a fresh ResultHandler through then. The handler
 * keeps the original event only for logging and resumes the continuation with the received event,
 * wrapped in Result.success.
 */
package com.selrira.uihelper.utilities

import com.selrira.ui.api.mc.wrapper.MasterControllerWrapper
import com.selrira.ui.utils.extensions.debug
import com.selrira.uihelper.utilities.coroutines.OneShotContinuation
import com.selrira.wrapper.events.EventFrameworkEvent

internal class GetStateEventSender(
    private val wrapper: MasterControllerWrapper,
    private val event: EventFrameworkEvent
) : (OneShotContinuation<EventFrameworkEvent>) -> Unit {
    fun sendWithCallback(continuation: OneShotContinuation<EventFrameworkEvent>) {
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
            // The reply's class is not checked here, so any received event resumes the
            // continuation as a success.
            continuation.resumeWith(Result.success(resultEvent))
        }

        override fun invoke(resultEvent: EventFrameworkEvent) = onEventResult(resultEvent)
    }
}
